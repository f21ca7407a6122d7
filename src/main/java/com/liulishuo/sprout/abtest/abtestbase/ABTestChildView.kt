package com.liulishuo.sprout.abtest.abtestbase

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.liulishuo.sprout.R

@Suppress("MemberVisibilityCanPrivate")
class ABTestChildView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var childName: String

    var isDefault: Boolean

    init {
        // childName reads ab_child_name, and falls back to an empty string when the attribute is
        // absent because the property is non-null.
        val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ABTestChildView)
        childName = typedArray.getString(R.styleable.ABTestChildView_ab_child_name) ?: ""
        isDefault = typedArray.getBoolean(R.styleable.ABTestChildView_ab_is_default, false)
        // The typed array must be recycled after reading.
        typedArray.recycle()
    }
}
