/*
 * Wraps a PopupWindow that is configured through Builder and can be shown at the bottom or top of
 * an activity, or just below a view. While it is shown, the host activity's window can be dimmed
 * to alpha 0.3 with FLAG_DIM_BEHIND, and the dismiss listener restores it to 1. The listener is
 * told about showing before the popup appears and about dismissal after the alpha is restored. A
 * Runnable registered on the activity lifecycle through DestroyListener clears the held activity
 * reference.
 */
package com.liulishuo.sprout.view

import android.app.Activity
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import com.liulishuo.sprout.R
import com.liulishuo.sprout.utils.DestroyListener

class PopupViewEx private constructor(
    popupWindow: PopupWindow,
    activity: FragmentActivity,
    private val dimBackground: Boolean,
    private var listener: OnShowListener?
) {
    private var popupWindow: PopupWindow? = popupWindow
    /**
     * Nulled by clearActivity; after that the show methods throw at activity!!, while dimming and
     * restoring quietly do nothing.
     */
    protected var activity: FragmentActivity? = activity

    init {
        // An empty hook that receives the content view once, during construction.
        onContentView(popupWindow.contentView)
        // Runs on every dismissal, whether from dismiss() or from an outside touch, so the dim is
        // always undone before the listener hears of it.
        this.popupWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                restoreAlpha()
                listener?.onDismiss()
            }
        })
        activity.lifecycle.addObserver(DestroyListener(object : Runnable {
            override fun run() {
                clearActivity()
            }
        }))
    }

    protected fun onContentView(contentView: View?) {}
    private fun clearActivity() {
        this.activity = null
    }

    /**
     * The listener is notified first, before any dimming and before the window is shown.
     */
    private fun prepareShow() {
        listener?.onShow()
        if (dimBackground) dimWindow(activity)
    }

    private fun restoreAlpha() {
        if (dimBackground) restoreWindow(activity)
    }

    fun showAtBottom() {
        prepareShow()
        popupWindow!!.showAtLocation(activity!!.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    fun showAtTop() {
        prepareShow()
        popupWindow!!.showAtLocation(activity!!.window.decorView, Gravity.TOP, 0, 0)
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    fun showOn(root: View, xOffset: Int, yOffset: Int) {
        prepareShow()
        // Below API 24 the popup is placed with showAsDropDown. Otherwise its position is worked
        // out from screen coordinates: a root at (40, 200) with height 60 and offsets (0, 8) puts
        // the popup at (40, 268).
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow!!.showAsDropDown(root, xOffset, yOffset)
        } else {
            val location = IntArray(2)
            root.getLocationOnScreen(location)
            popupWindow!!.showAtLocation(
                root,
                Gravity.NO_GRAVITY,
                location[0] + xOffset,
                location[1] + root.height + yOffset
            )
        }
    }

    fun setOnShowListener(listener: OnShowListener?) {
        this.listener = listener
    }

    interface OnShowListener {
        fun onShow()
        fun onDismiss()
    }

    class Builder {
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var outsideTouchable = true
        private var focusable = true
        private var dimBackground = true
        private var animStyle = R.style.pop_window_anim_style_alpha
        private var contentView: View? = null
        private var listener: OnShowListener? = null

        fun setOnShowListener(listener: OnShowListener?): Builder {
            this.listener = listener
            return this
        }

        fun setAnimStyle(animStyle: Int): Builder {
            this.animStyle = animStyle
            return this
        }

        fun setDimBackground(dimBackground: Boolean): Builder {
            this.dimBackground = dimBackground
            return this
        }

        fun setOutsideTouchable(outsideTouchable: Boolean): Builder {
            this.outsideTouchable = outsideTouchable
            return this
        }

        fun setFocusable(focusable: Boolean): Builder {
            this.focusable = focusable
            return this
        }

        fun setView(view: View?): Builder {
            contentView = view
            return this
        }

        fun setSize(width: Int, height: Int): Builder {
            this.width = width
            this.height = height
            return this
        }

        /**
         * setView must be called first, or contentView!! throws. The focusable flag is applied
         * both to the window and to the content view.
         */
        fun build(activity: FragmentActivity): PopupViewEx {
            val popupWindow = PopupWindow(contentView, width, height)
            popupWindow.animationStyle = animStyle
            popupWindow.isOutsideTouchable = outsideTouchable
            popupWindow.isFocusable = focusable
            contentView!!.isFocusable = focusable
            contentView!!.isFocusableInTouchMode = focusable
            return PopupViewEx(popupWindow, activity, dimBackground, listener)
        }
    }

    companion object {
        private fun dimWindow(activity: Activity?) {
            setWindowAlpha(activity, 0.3f)
        }

        private fun restoreWindow(activity: Activity?) {
            setWindowAlpha(activity, 1f)
        }

        /**
         * For example, 0.3 adds FLAG_DIM_BEHIND and 1 clears it. The attributes object is assigned
         * back so the window applies the new alpha.
         */
        private fun setWindowAlpha(activity: Activity?, alpha: Float) {
            if (activity == null) return
            val params = activity.window.attributes
            params.alpha = alpha
            if (alpha == 1f) {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            } else {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            activity.window.attributes = params
        }
    }
}
