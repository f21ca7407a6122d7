/*
 * Builds the default phone-auth screen. It inflates activity_phone_auth, finds the back, masked
 * phone, login, ISP name and EULA views by id, and wraps them in PhoneAuthActivity.UI.Default for
 * the activity.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.liulishuo.russell.ui.R

internal object DefaultView : (PhoneAuthActivity, PhoneAuthTracker) -> PhoneAuthActivity.UI {
    override fun invoke(
            context: PhoneAuthActivity,
            tracker: PhoneAuthTracker
    ): PhoneAuthActivity.UI {
        // With a null parent, the XML layout_ attributes on the root are not applied until the
        // activity attaches the view.
        val layout: View = LayoutInflater.from(context).inflate(R.layout.activity_phone_auth, null)
        val back = layout.findViewById<View>(R.id.back)
        val phoneNumber = layout.findViewById<TextView>(R.id.phone_number)
        val login = layout.findViewById<View>(R.id.login)
        val eula = layout.findViewById<TextView>(R.id.eula)
        val ispName = layout.findViewById<TextView>(R.id.isp_name)

        eula.movementMethod = LinkMovementMethod.getInstance() // Make this link clickable


        // The back view serves as switchView, the control for leaving one-tap login.
        return PhoneAuthActivity.UI.Default(
                root = layout,
                switchView = back,
                maskedPhoneView = phoneNumber,
                loginButton = login,
                ispNameView = ispName,
                eulaView = eula
        )
    }

}
