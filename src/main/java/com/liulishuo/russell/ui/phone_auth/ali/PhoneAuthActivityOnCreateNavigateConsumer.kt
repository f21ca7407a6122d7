/*
 * Forwards each emitted string to the activity's `navigateTo` extension, so a stream of targets
 * drives navigation from the activity.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.ui.real_name.navigateTo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

internal class PhoneAuthActivityOnCreateNavigateConsumer(
    private val disposable: CompositeDisposable,
    private val activity: PhoneAuthActivity
) : Consumer<String> {
    override fun accept(it: String) = navigate(it)
    fun navigate(it: String) {
        activity.navigateTo(it)
    }
}
