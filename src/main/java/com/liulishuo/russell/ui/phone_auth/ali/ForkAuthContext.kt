package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.Swizzle

// Forks the context with the real name status step swizzled.
internal object ForkAuthContext :
	(AuthContext, (Swizzle.(AuthContext) -> Unit) -> AuthContext, () -> AuthContext) -> AuthContext {
	/**
	 * The receiver and fallback are never used; the fork is always taken with SwizzleAuthContext.
	 */
	override fun invoke(
		receiver: AuthContext,
		fork: (Swizzle.(AuthContext) -> Unit) -> AuthContext,
		fallback: () -> AuthContext
	): AuthContext {
		return fork(SwizzleAuthContext)
	}
}
