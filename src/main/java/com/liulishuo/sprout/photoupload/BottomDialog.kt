/*
 * A base dialog that subclasses fill in by supplying layoutId and initViews. onCreate inflates
 * that layout, sets it as the content and passes the view to initViews. It then sizes the window
 * to full width and content height, and lets a touch outside the dialog cancel it.
 */
package com.liulishuo.sprout.photoupload

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.liulishuo.sprout.R

abstract class BottomDialog(
    activity: Activity,
    style: Int = R.style.BottomDialogStyle
) : Dialog(activity, style) {

    var activity: Activity = activity

    var style: Int = style


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val view = layoutInflater.inflate(layoutId, null)
        setContentView(view)
        initViews(view)
        setWindowAtBottom()
        setCanceledOnTouchOutside(true)
    }

    private fun setWindowAtBottom() {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        val window = window
        val wl = window.attributes
        wl.x = 0
        // y is set to the display's height in pixels; where that puts the window depends on the
        // gravity set by the dialog's style.
        wl.y = metrics.heightPixels
        wl.width = WindowManager.LayoutParams.MATCH_PARENT
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The changed attributes are passed back to the dialog so the window picks them up.
        onWindowAttributesChanged(wl)
    }

    abstract fun initViews(view: View)

    abstract val layoutId: Int
}
