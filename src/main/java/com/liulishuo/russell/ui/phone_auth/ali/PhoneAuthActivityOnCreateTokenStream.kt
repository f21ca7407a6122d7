/*
 * Turns login-button presses into a stream of transformed login tokens. For each confirmed press
 * it checks `shouldRequestToken` and calls `getLoginToken(3000)`. It then validates the result and
 * reports success or failure with its duration to the tracker. Finally it applies the caller's
 * transform and drives the progress session's `show` and `dismiss`. The stream is guarded by the
 * activity's `fragmentSafeNet` and delivered on the main thread.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.jakewharton.rxbinding3.view.RxView
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeoutException

class PhoneAuthActivityOnCreateTokenStream internal constructor(
    private val ui: PhoneAuthActivity.UI,
    private val disposable: CompositeDisposable,
    private val activity: PhoneAuthActivity
) : PhoneAuthActivity.Delegate.TokenStream {
    override fun <T> streamTokens(transform: (TokenRet) -> Single<T>): Flowable<T> = RxView.L(ui.loginButton)
            .switchMap {
                // `switchMap` abandons a pending confirmation when the button is pressed again,
                // and `filter` keeps only confirmed presses. The later `DROP` strategy discards
                // presses that arrive without downstream demand.
                PhoneAuthActivity.confirmAuthorize(activity).filter { it }
            }
            .toFlowable(BackpressureStrategy.DROP)
            .h { activity.tracker.action("click_authorize_button") }
            .d { isLegalOp ->
                if (!ui.shouldRequestToken(activity))
                    // When the UI declines a token request, this press stops here. `getLoginToken`
                    // is never called and no token events are tracked.
                    return@d Flowable.aPy()
                val tokenRet = getLoginToken(3000)
                    .o(Schedulers.anU())
                    .X { tokenRet ->
                        PhoneAuthActivity.validateToken(tokenRet)
                    }
                    .let {
                        // Reason codes: a timeout gives "-1". A
                        // `GeeTestPhoneAuthGetLoginTokenFailed` gives its token code, else its
                        // `msg`, else "-2". Any other error gives "-3", and success leaves the
                        // reason null.
                        val reporter = { ret: TokenRet?, e: Throwable?, duration: Long ->
                            activity.tracker.action(
                                if (null == e) "return_token_success" else "return_token_failed",
                                listOf(
                                    "duration" to duration.toString(),
                                    "return_token_failed_reason" to if (null == e) null else if (e is TimeoutException) "-1" else if (e is GeeTestPhoneAuthGetLoginTokenFailed) e.tokenRet?.code ?: e.msg ?: "-2" else "-3"
                                ).nonNullValues().toMap()
                            )
                        }
                        it.measuredWith(reporter)
                    }

                tokenRet
                    .X(transform)
                    .aPv()
                    .f(AndroidSchedulers.mainThread())
                    .h(AndroidSchedulers.mainThread())
                    .i {
                        // `progressSession` is nullable, and when it is null no dialog is shown or
                        // dismissed.
                        activity.progressSession?.show(activity.supportFragmentManager)
                    }
                    .h {
                        activity.progressSession?.dismiss(activity.supportFragmentManager)
                    }
            }
            .guardedBy(activity.fragmentSafeNet.toFlowable(BackpressureStrategy.LATEST))
            .f(AndroidSchedulers.mainThread())
}
