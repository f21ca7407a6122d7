/*
 * Action that dismisses the activity's progress session through its support fragment manager,
 * doing nothing when there is no session.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Action

class HideProgressAction(
    private val tag: String,
    private val outer: RealNamePhoneAuthUIDelegate,
    private val activity: PhoneAuthActivity
) : Action {
    override fun run() {
        activity.progressSession?.dismiss(activity.supportFragmentManager)
    }
}
