/*
 * Function object that forwards a throwable to the given activity's realNamePhoneAuthOnError
 * handler.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import kotlin.Unit
import kotlin.jvm.functions.Function2

internal object OnPhoneAuthErrorReference : Function2<PhoneAuthActivity, Throwable, Unit> {
    override fun invoke(activity: PhoneAuthActivity, t: Throwable) {
        activity.realNamePhoneAuthOnError(t)
    }
}
