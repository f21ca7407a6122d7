/*
 * Exposes a "publish" method to Flutter, using annotations to name the bridge and the method, and
 * forwards the event id and string value to EventBus.
 */
package com.liulishuo.sprout.flutter.channels

import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.eventbus.EventBus

@FlutterBridge(name = "com.liulishuo.hongyear.notifier")
object FlutterEventBusBridge : BaseFlutterBridge() {

    @FlutterMethod(name = "publish")
    fun publish(params: PublishParams) {
        EventBus.publish(params.eventId, params.value)
    }

    data class PublishParams(val eventId: String, val value: String): SPKeepable
}
