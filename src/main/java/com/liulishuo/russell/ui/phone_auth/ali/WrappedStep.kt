/*
 * Runs the given real name status step and, once it reports, records a load-time event with the
 * tracker before passing the result on unchanged.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.RealName
import com.liulishuo.russell.SingleStep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.invoke
import com.liulishuo.russell.internal.Right

internal class WrappedStep(
	val input: SingleStep<Boolean?, RealName.Status>
) : (AuthContext, Boolean?, Context, (Either<Throwable, RealName.Status>) -> Unit) -> () -> Unit {

	override fun invoke(
        authEnv: AuthContext,
        value: Boolean?,
        android: Context,
        callback: (Either<Throwable, RealName.Status>) -> Unit
    ): () -> Unit {
		// Read before the call, so the duration covers the whole lookup: a start at 1000 ms and a
		// result at 1350 ms gives "350".
		val started = System.currentTimeMillis()
		return input(authEnv, value, android) {
			// Report how long loading the real name status took
			val end = System.currentTimeMillis()
			// is_success is "true" only for a Right result, and realname_process is always "0"
			// here.
			android.tracker.action(
				"realname_loadtime",
				mapOf(
					"duration" to (end - started).toString(),
					"realname_process" to "0",
					"is_success" to (it is Right).toString()
				)
			)

            callback(it)
        }
	}
}
