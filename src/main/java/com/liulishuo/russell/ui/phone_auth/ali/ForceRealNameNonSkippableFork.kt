/*
 * A fork step that keeps a real-name status predicate. When invoked, it passes the fork callback a
 * ForkSwizzleProcessor built from itself. The context that the fork returns becomes this step's
 * result.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.RealName
import com.liulishuo.russell.Swizzle
import kotlin.Unit

class ForceRealNameNonSkippableFork(
    val transform: Function1<RealName.Status, Boolean>
) : Function3<AuthContext, Function1<Function2<Swizzle, AuthContext, Unit>, AuthContext>, Function0<AuthContext>, AuthContext> {

    override fun invoke(
        ln: AuthContext,
        fork: Function1<Function2<Swizzle, AuthContext, Unit>, AuthContext>,
        next: Function0<AuthContext>
    ): AuthContext {
        return fork.invoke(ForkSwizzleProcessor(this))
    }
}
