/*
 * Maps an authentication result to a `Single` of the next `Intent` by running `getLoginFlow`
 * through the activity's `toSingle` helper. The activity serves as both receiver and argument,
 * which lets this function be used in a `flatMap` step.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Intent
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.ui.getLoginFlow
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function

internal class PhoneAuthActivityOnCreateResolveIntent(
    private val disposable: CompositeDisposable,
    private val activity: PhoneAuthActivity
) : Function<AuthenticationResult, Single<Intent>> {
    override fun apply(it: AuthenticationResult): Single<Intent> = resolveNextIntent(it)
    fun resolveNextIntent(it: AuthenticationResult): Single<Intent> =
        activity.toSingle(getLoginFlow, it, activity)
}
