/*
 * Adjusts a context before steps run. prelude hands the child function this context and a fork
 * function, and returns whatever context the child builds. Empty forks through forkSwizzled and
 * ignores itself in chain, returning the other prelude.
 */
package com.liulishuo.russell

interface AuthContextPrelude {

  fun chain(another: AuthContextPrelude): AuthContextPrelude

  fun AuthContext.prelude(
      child: AuthContext.((Swizzle.(AuthContext) -> AuthContext) -> AuthContext) -> AuthContext = { this }
  ): AuthContext

  companion object Empty : AuthContextPrelude {

    // On the production base URL, account creation is confirmed automatically.
    val default = inheritPrelude(this) { fork, next ->
      if (baseURL == AuthContext.selectAccountUrl(false)) {
        // The forked context confirms every account-creation request without asking.
        fork { onCreateAccount { callback, _ -> callback.confirm() } }
      } else {
        next()
      }
    }

    override fun chain(another: AuthContextPrelude): AuthContextPrelude {
      return another
    }

    override fun AuthContext.prelude(
        child: AuthContext.((Swizzle.(AuthContext) -> AuthContext) -> AuthContext) -> AuthContext
    ): AuthContext {
      // The default child returns this context unchanged, so no fork happens.
      return child(this) { f -> forkSwizzled(this, f) }
    }
  }
}
