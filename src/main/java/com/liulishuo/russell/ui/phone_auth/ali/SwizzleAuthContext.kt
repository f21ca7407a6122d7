/*
 * Swaps the real name status tracker step in a swizzled context for DisposedStep, so lookups of
 * that step go through the load-time wrapper.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.SerializableStepProcessFunc
import com.liulishuo.russell.Swizzle
import com.liulishuo.russell.current

internal object SwizzleAuthContext : (Swizzle, AuthContext) -> Unit {
	override fun invoke(it: Swizzle, ctx: AuthContext) {
		val origin = RealNameStatusTracker

		it.current(origin)
        it.replaceFunction(origin, SerializableStepProcessFunc(DisposedStep))
	}
}
