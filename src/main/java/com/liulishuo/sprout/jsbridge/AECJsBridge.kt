/*
 * Exposes two JS-callable methods that switch the shared AECManager enable flag on and off.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.lingococos2dx.jsbridge.JsMethod

class AECJsBridge : BaseSproutJsBridge() {

    @JsMethod("enableAEC")
    fun enableAEC() {
        AECManager.enableAEC()
    }

    @JsMethod("disableAEC")
    fun disableAEC() {
        AECManager.disableAEC()
    }

}
