/*
 * Runs an authentication step and, when it succeeds, also looks up the user's real name status
 * before reporting. A VerifyMobile result goes straight to the callback. On success, a single
 * built for the real name status is subscribed, and its status or error goes to consumers built
 * with the success output. The origin call and that subscription share one CompositeDisposable,
 * which is returned as the cancel handle.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthResponse
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.RealName
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.SingleStep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.invoke
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.foldOverNoInline

internal class OptionalDefaultUserStep(
    private val origin: SingleStep<AuthResponse, MaybeAuthenticationResult>
) : (AuthContext, AuthResponse, Context, (Either<Throwable, MaybeAuthenticationResult>) -> Unit) -> () -> Unit {
	override fun invoke(
		authEnv: AuthContext,
		input: AuthResponse,
		android: Context,
		callback: (Either<Throwable, MaybeAuthenticationResult>) -> Unit
	): () -> Unit {
		val disposable = CompositeDisposable()
		disposable.addOrDispose(origin(authEnv, input, android) { output ->

			if (!disposable.isDisposed) {
				callback.foldOverNoInline(output) { output ->
					when (output) {
						is MaybeAuthenticationResult.VerifyMobile -> {
							callback(Right(output))
						}
						is MaybeAuthenticationResult.Success -> {
							// Try to fetch the real name status
							val disposable1 = with(OptionalDefaultUserEnv(authEnv, output)) {
								toSingle(RealName, true, android)
							}
								.subscribe(
									{ status ->
										if (!disposable.isDisposed) {
											// Each handler re-checks the composite, so nothing is
											// delivered once the caller has cancelled.
											OptionalDefaultUserStatusConsumer(callback, output).accept(status)
										}
									},
									{ err ->
										if (!disposable.isDisposed) {
											OptionalDefaultUserErrorConsumer(callback, output).accept(err)
										}
									}
								)

							// Adding the subscription to the same composite means that disposing
							// the returned handle also ends the real name request.
							disposable.addOrDispose(disposable1::dispose)
						}
					}
				}
			}
		})
		return disposable
	}
}
