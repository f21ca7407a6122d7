/*
 * Wraps a parent prelude with an op that either forks through an extra swizzle step before the
 * child or continues straight to it. Chaining extends only the parent, and two factory functions
 * build it.
 */
package com.liulishuo.russell

data class InheritingAuthContextPrelude(
    val parent: AuthContextPrelude,
    val op: AuthContext.(fork: (Swizzle.(AuthContext) -> Unit) -> AuthContext, continuation: () -> AuthContext) -> AuthContext
) : AuthContextPrelude {
    override fun chain(another: AuthContextPrelude): AuthContextPrelude {
        // Only the parent is extended, so op stays unchanged around the combined chain.
        return copy(parent = parent.chain(another))
    }

    override fun AuthContext.prelude(
        child: AuthContext.(fork: (Swizzle.(AuthContext) -> AuthContext) -> AuthContext) -> AuthContext
    ): AuthContext {
        // The parent's prelude runs first; op then either forks through c before the child or continues with the child directly.
        return with(parent) {
            prelude { fork ->
                op(this, { c ->
                    fork { ctx ->
                        c(this, ctx)
                        // After c runs on ctx, the child's own fork calls apply their swizzle
                        // directly to ctx with the same Swizzle instead of forking again.
                        child(ctx) { it(this, ctx) }
                    }
                }, { child(this, fork) })
            }
        }
    }
}

fun inheritPrelude(
    parent: AuthContextPrelude,
    op: AuthContext.(fork: (Swizzle.(AuthContext) -> Unit) -> AuthContext, continuation: () -> AuthContext) -> AuthContext
): AuthContextPrelude = InheritingAuthContextPrelude(parent, op)

@JvmName("inheritPreludeOf")
fun AuthContextPrelude.inheritPrelude(
    op: AuthContext.(fork: (Swizzle.(AuthContext) -> Unit) -> AuthContext, continuation: () -> AuthContext) -> AuthContext
): AuthContextPrelude = InheritingAuthContextPrelude(this, op)
