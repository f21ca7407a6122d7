/*
 * Turns one authentication attempt and its next-step type into a flowable of the intent to act on.
 * A Success result runs through getLoginFlow on the api and is tagged Left. A VerifyMobile result
 * becomes a verification intent tagged Right. NextTypeAttacher then pairs the result with the
 * type, matching what LoginResultConsumer reads. Success and failure are tracked under the type's
 * name. A progress session is shown on subscribe and dismissed when the stream ends, with both
 * steps skipped once the fragment has saved its state.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Intent
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.MaybeAuthenticationResult.Success
import com.liulishuo.russell.MaybeAuthenticationResult.VerifyMobile
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.getLoginFlow
import com.liulishuo.russell.ui.real_name.Login.NextType
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import kotlin.Pair

internal class LoginFlowBuilder(
    private val api: RxJava2Api,
    private val fragment: PhoneNumberFragment) : Function<Pair<Single<out MaybeAuthenticationResult>, NextType>, Flowable<Pair<Either<Intent, Intent>, NextType>>> {
    override fun apply(pair: Pair<Single<out MaybeAuthenticationResult>, NextType>): Flowable<Pair<Either<Intent, Intent>, NextType>> {
        val (authenticationResult, nextType) = pair
        @Suppress("CheckResult")
        return authenticationResult
                .doOnSuccess(TrackLoginSuccess(fragment, nextType.name))
                .doOnError(TrackLoginFailure<Any>(fragment, nextType.name))
                .flatMap { authenticationResult ->
                    when (authenticationResult) {
                        is Success -> {
                            // Left carries the intent that completes the login. For example, a
                            // Success gives Left(intent), which LoginResultConsumer sets as the
                            // activity result.
                            api.toSingle(
                                    getLoginFlow,
                                    authenticationResult.result,
                                    fragment.requireContext())
                                    .map<Either<Intent, Intent>>(::Left)
                        }
                        is VerifyMobile -> {
                            // The verification intent is built synchronously and wrapped with
                            // Single.just so both branches yield the same Single type.
                            Single.just(authenticationResult
                                    .verifyMobileToIntent(fragment.requireContext(), nextType.name))
                                    .map<Either<Intent, Intent>>(::Right)
                        }
                    }
                }
                .map(NextTypeAttacher(nextType))
                .toFlowable()
                .doOnSubscribe {
                    // The guard keeps fragment transactions away from a fragment whose state is
                    // already saved; the progress is then simply not shown.
                    if (!fragment.isStateSaved)
                        fragment.progressSession?.show(fragment.childFragmentManager)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // doFinally runs on success, error and disposal alike, so the progress is
                    // closed however the flow ends, under the same saved-state guard.
                    if (!fragment.isStateSaved)
                        fragment.progressSession?.dismiss(fragment.childFragmentManager)
                }
    }

}
