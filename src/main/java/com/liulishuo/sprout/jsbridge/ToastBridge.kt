/*
 * Exposes "showToast" to JS, showing the message of an AppJsBridge.ToastMsg through ToastUtil with
 * the construction context.
 */
package com.liulishuo.sprout.jsbridge

import android.content.Context
import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.sprout.utils.ToastUtil

class ToastBridge constructor(private val context: Context) : BaseSproutJsBridge() {
    @JsMethod("showToast")
    fun showToast(message: AppJsBridge.ToastMsg) {
        ToastUtil.show(context, message.message)
    }
}
