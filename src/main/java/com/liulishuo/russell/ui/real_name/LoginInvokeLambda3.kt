/*
 * Appends a zero-sized child with layout weight 1 to the captured LinearLayout, so it takes up the
 * leftover space as a spacer.
 */
package com.liulishuo.russell.ui.real_name

import android.view.View
import android.widget.LinearLayout

internal class LoginInvokeLambda3(val `thisApply`: LinearLayout) : () -> Unit {
    override fun invoke() {
        View(thisApply.context).apply {
            layoutParams = LinearLayout.LayoutParams(0, 0).apply {
                weight = 1F
            }
        }.let { thisApply.addView(it) }
    }
}
