/*
 * Consumes an authentication result only to record a `click_skip` action on the activity's
 * tracker. The result value itself is never read.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthenticationResult
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

internal class PhoneAuthActivityOnCreateSkipConsumer(
    private val disposable: CompositeDisposable,
    private val activity: PhoneAuthActivity
) : Consumer<AuthenticationResult> {
    override fun accept(it: AuthenticationResult) = trackSkip(it)
    fun trackSkip(it: AuthenticationResult) {
        activity.tracker.action("click_skip")
    }
}
