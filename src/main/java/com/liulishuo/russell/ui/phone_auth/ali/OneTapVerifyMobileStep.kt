/*
 * Wraps a real-name status step so that a successful status with no mobile number gets one through
 * the one-tap phone flow before the caller hears of it. The origin step runs first. Errors, and
 * statuses that already carry a mobile, go straight to the callback. Otherwise the one-tap
 * pre-check loads phone info, wraps it as AliLoginPhoneInfo and hands it to StatusNotifier with
 * the original status. Each subscription goes into one CompositeDisposable, which is returned as
 * the cancel function.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.RealName
import com.liulishuo.russell.SingleStep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.invoke
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.plusAssign

internal class OneTapVerifyMobileStep(private val origin: SingleStep<Boolean?, RealName.Status>) :
    (AuthContext, Boolean?, Context, (Either<Throwable, RealName.Status>) -> Unit) -> (() -> Unit) {

    override fun invoke(
        outer: AuthContext,
        input: Boolean?,
        android: Context,
        callback: (Either<Throwable, RealName.Status>) -> Unit
    ): () -> Unit {
        val disposable = CompositeDisposable()
        disposable += origin.invoke(outer, input, android) { preResult: Either<Throwable, RealName.Status> ->
            when (preResult) {
                is Left -> {
                    callback(Left(preResult.value))
                }
                is Right -> {
                    val status = preResult.value
                    // No mobile on record yet: fetch one through the one-tap flow
                    if (status.mobile.isNullOrBlank()) {
                        val innerSource = EnableOneTapFromStatusAuthEnv(outer)
                        val subscription = android.aliOneTapLoginPreCheck().flatMap(StatusLoginPhoneInfoLoader(innerSource, status, android))
                            .map { AliLoginPhoneInfo(it) }
                            .subscribe(StatusNotifier(status, callback))
                        // The inner Rx subscription joins the same disposable, so calling the
                        // returned cancel function also stops the one-tap chain and not just the
                        // origin step.
                        disposable += { subscription.dispose() }
                    } else {
                        callback(preResult)
                    }
                }
            }
        }

        return disposable
    }
}
