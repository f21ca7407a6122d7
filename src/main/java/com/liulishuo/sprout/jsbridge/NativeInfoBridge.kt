/*
 * Exposes two JS methods that return fixed JSB version strings, one for the native bridge and one
 * for the web bridge.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.lingococos2dx.jsbridge.JsMethod
import com.liulishuo.sprout.game.JsbVersion

class NativeInfoBridge : BaseSproutJsBridge() {
  @Suppress("UNUSED")
  @JsMethod("getJsbInfo")
  fun getJsbInfo(): JsbVersion {
    return JsbVersion("1.1.0")
  }

  @Suppress("UNUSED")
  @JsMethod("getWebJsbInfo")
  fun getWebJsbInfo(): JsbVersion {
    return JsbVersion("1.1.21")
  }
}
