/*
 * Subscription hook that shows the activity's progress session, if one exists, through the support
 * fragment manager when an Rx subscription begins. It pairs with HideProgressAction.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ShowProgressConsumer(
    private val tag: String,
    private val outer: RealNamePhoneAuthUIDelegate,
    private val activity: PhoneAuthActivity
) : Consumer<Disposable> {
    override fun accept(it: Disposable) {
        activity.progressSession?.show(activity.supportFragmentManager)
    }
}
