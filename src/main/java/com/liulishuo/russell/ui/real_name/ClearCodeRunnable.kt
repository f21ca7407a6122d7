/*
 * Clears the code input of the VerificationCodeFragment found under its class-name tag, then asks
 * for the soft keyboard on that input two seconds later.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

private class ClearCodeRunnable(
    private val activity: NavigationActivity
) : Runnable {

    override fun run() {
        // Nothing happens if no fragment holds the tag, it has another type, or codeInput is null.
        val vfc = activity.supportFragmentManager.findFragmentByTag(VerificationCodeFragment::class.java.canonicalName)
            ?.let { it as? VerificationCodeFragment }
        vfc?.codeInput?.let {
            it.setText("", TextView.BufferType.EDITABLE)
            it.postDelayed({
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
            }, 2000)
        }
    }
}
