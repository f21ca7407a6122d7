/*
 * Callback contract through which code hands back a keyed event value.
 */
package com.liulishuo.sprout.flutter.channels

/**
 * 用于回调消息
 *
 */
interface FlutterEventCallback {
    fun onEvent(key: String, value: Any)
}
