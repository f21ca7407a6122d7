/*
 * Shows toasts while dropping repeats. A message equal to the last one of the same length is
 * skipped if it comes within a window: 2 seconds for short toasts and 5 for long ones. Short and
 * long toasts keep separate state, and the resource-id and alias methods all route into
 * showShortToast or showLongToast.
 */
package com.liulishuo.sprout.utils

import android.content.Context
import android.widget.Toast

@Suppress("unused")
object ToastUtil {

    /**
     * Text and time of the last short toast actually shown; they are updated only when a toast is
     * displayed, so the window counts from that toast.
     */
    private var lastShortToastTime: Long = 0
    private var lastShortToastMessage: String? = null

    private var lastLongToastTime: Long = 0
    private var lastLongToastMessage: String? = null

    fun showShortToast(context: Context, msg: String) {
        if (msg == lastShortToastMessage) {//toast相同内容
            val currentTime = System.currentTimeMillis()
            // Example: the same text shown at t=0 ms is dropped when repeated at 1500 ms, and
            // shown again at 2500 ms, which restarts the window.
            if (currentTime - lastShortToastTime < 2000) {//2秒内
                return
            }
        }
        val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
        lastShortToastMessage = msg
        lastShortToastTime = System.currentTimeMillis()
        toast.show()
    }

    fun showShortToastResId(context: Context, resId: Int) {
        showShortToast(context, context.resources.getString(resId))
    }

    fun show(context: Context, msg: String) = showShortToast(context, msg)

    fun showToast(context: Context, msg: String) = showShortToast(context, msg)

    fun showToast(context: Context, resId: Int) = showShortToastResId(context, resId)

    fun showLongToast(context: Context, msg: String) {
        if (msg == lastLongToastMessage) {//toast相同内容
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastLongToastTime < 5000) {//5秒内
                return
            }
        }
        val toast = Toast.makeText(context, msg, Toast.LENGTH_LONG)
        lastLongToastMessage = msg
        lastLongToastTime = System.currentTimeMillis()
        toast.show()
    }

    fun showLongToastResId(context: Context, resId: Int) {
        showLongToast(context, context.resources.getString(resId))
    }

}
