/*
 * Action for a TextView that sets its gravity to Gravity.CENTER, centering its text.
 */
package com.liulishuo.russell.ui.real_name

import android.view.Gravity
import android.widget.TextView

internal object CenterTextViewAction : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        it.gravity = Gravity.CENTER
    }
}
