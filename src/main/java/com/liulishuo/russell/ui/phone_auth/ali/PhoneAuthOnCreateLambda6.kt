/*
 * Error consumer that hands each Throwable, together with the activity, to ui.onLoadUIInfoError so
 * the UI can react to the failed load.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

internal class PhoneAuthOnCreateLambda6(val ui: PhoneAuthActivity.UI,val single: Single<*>,val disposable: CompositeDisposable,val activity: PhoneAuthActivity): Consumer<Throwable> {
    override fun accept(e: Throwable) {
        ui.onLoadUIInfoError(activity, e)
    }

}
