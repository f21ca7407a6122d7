/*
 * Wraps Resources so a Float in dp can be converted to pixels with the display's density.
 */
package com.liulishuo.russell.ui.real_name

import android.content.res.Resources
import android.util.TypedValue

@JvmInline
value class ResourcesApi(val resources: Resources) {
    fun Float.dpToPx(): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this,
            resources.displayMetrics
        )
    }
}
