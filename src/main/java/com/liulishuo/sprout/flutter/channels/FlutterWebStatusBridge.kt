/*
 * Pushes web status changes to Flutter as events that carry each status's value.
 */
package com.liulishuo.sprout.flutter.channels

@FlutterBridge(eventName = "com.liulishuo.sprout.web_status")
internal object FlutterWebStatusBridge : BaseFlutterBridge() {

    fun sendWebStatusEvent(status: WebStatus) {
        sendEvent(status.value)
    }
}
