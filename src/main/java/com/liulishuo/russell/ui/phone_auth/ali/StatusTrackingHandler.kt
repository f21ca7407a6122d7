/*
 * Takes the outcome of resolving a processor step and, on success, runs the resulting real name
 * status function with the stored context, input and callback. Errors go to the callback
 * unchanged.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.RealName
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class StatusTrackingHandler(
	private val disposable: CompositeDisposable,
	private val authEnv: AuthContext,
	private val android: Context,
	private val callback: (Either<Throwable, RealName.Status>) -> Unit,
	private val input: Boolean?
) : (Either<Throwable, ProcessorSuccess<AuthContext.(Boolean?, Context, (Either<Throwable, RealName.Status>) -> Unit) -> () -> Unit>>) -> Unit {
	override fun invoke(output: Either<Throwable, ProcessorSuccess<AuthContext.(Boolean?, Context, (Either<Throwable, RealName.Status>) -> Unit) -> () -> Unit>>) {

		// Nothing is reported or started after the composite is disposed.
		if (!disposable.isDisposed) {
			// On Right, the started step's cancel handle joins the shared composite, so disposing
			// it stops that work.
			when (output) {
				is Left -> callback(Left(output.value))
				is Right -> disposable.addOrDispose(output.value.result(authEnv, input, android, callback))
			}
		}
	}
}
