/*
 * Reads the verifyMobileSession extra. When the extra is null or blank, it throws
 * IllegalArgumentException with the message "null session".
 */
package com.liulishuo.russell.ui.phone_auth.ali

object VerifyMobileSessionReader : (PhoneAuthActivity) -> String  {
    override fun invoke(activity: PhoneAuthActivity): String {
        return requireNotNull(activity.intent.getStringExtra("verifyMobileSession").takeIf { it?.isNotBlank() == true }) { "null session" }
    }
}
