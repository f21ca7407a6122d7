/*
 * Produces an AuthContext by calling fork with a Swizzle block that applies four configuration
 * steps. These steps turn on one-tap mobile verification from real-name status, an optional
 * default user, a skippable default and real-name status tracking.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.Swizzle

object EnableOneTapVerifyMobileFork : (
    AuthContext,
    (updateConfig: Swizzle.(AuthContext) -> Unit) -> AuthContext,
    () -> AuthContext
) -> AuthContext {
    override fun invoke(
        receiver: AuthContext,
        fork: (updateConfig: Swizzle.(AuthContext) -> Unit) -> AuthContext,
        fetchCurrent: () -> AuthContext
    ): AuthContext = fork {
        enableOneTapVerifyMobileFromRealNameStatus()
        enableOptionalDefaultUser()
        enableSkippableDefault()
        enableRealNameStatusTracking()
    }
}
