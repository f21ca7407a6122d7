/*
 * Function object that centers a TextView's content by setting its gravity to Gravity.CENTER.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.view.Gravity
import android.widget.TextView
import kotlin.Unit
import kotlin.jvm.functions.Function1

internal object CenterGravity : Function1<TextView, Unit> {
    override fun invoke(it: TextView) {
        it.gravity = Gravity.CENTER
    }
}
