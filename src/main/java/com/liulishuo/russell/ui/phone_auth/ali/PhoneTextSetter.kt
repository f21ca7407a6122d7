/*
 * Consumer that writes each received string into the given TextView as it is. Because it touches a
 * view, it must run on the main thread.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.widget.TextView
import io.reactivex.functions.Consumer

internal class PhoneTextSetter(val view: TextView) : Consumer<String> {
    override fun accept(t: String) {
        setPhoneText(t)
    }

    fun setPhoneText(phoneNumber: String) {
        view.text = phoneNumber
    }
}
