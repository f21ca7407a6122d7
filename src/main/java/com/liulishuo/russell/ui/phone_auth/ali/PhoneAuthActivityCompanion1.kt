/*
 * Returns the activity's real-name phone auth UI, ignoring the tracker argument it is handed.
 */
package com.liulishuo.russell.ui.phone_auth.ali

internal object PhoneAuthActivityCompanion1 : Function2<PhoneAuthActivity, PhoneAuthTracker, PhoneAuthActivity.UI> {
    override
    operator fun invoke(act: PhoneAuthActivity, tracker: PhoneAuthTracker): PhoneAuthActivity.UI {
        return act.realNamePhoneAuthUI()
    }
}
