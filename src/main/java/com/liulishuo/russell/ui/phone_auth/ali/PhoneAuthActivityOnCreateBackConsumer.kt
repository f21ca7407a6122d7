/*
 * Adapts an RxJava consumer so that each emitted `Unit` makes the activity handle a back press, as
 * the system back key would.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

internal class PhoneAuthActivityOnCreateBackConsumer(
    private val disposable: CompositeDisposable,
    private val activity: PhoneAuthActivity
) : Consumer<Unit> {
    override fun accept(it: Unit) = goBack(it)
    fun goBack(it: Unit) {
        activity.onBackPressed()
    }
}
