/*
 * Lets scripts subscribe to system events. The script callback given to setSystemEventListener is
 * wrapped, so each event string reaches the script as a success result shaped {"event": name}.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonObject
import com.liulishuo.lingococos2dx.jsbridge.Callback
import com.liulishuo.lingococos2dx.jsbridge.JsMethod

class SystemEventJsBridge(private val systemEvent: SystemEvent) : BaseSproutJsBridge() {
    @JsMethod("setSystemEventListener")
    fun registerSystemEventListener(callback: Callback) {
        systemEvent.registerCallback(SystemEventCallback(callback))
    }

    class SystemEventCallback(private val callback: Callback) : ISystemEvent.Callback {
        override fun onEvent(systemEvent: String) {
            val result = JsonObject().apply {
                addProperty("event", systemEvent)
            }
            // success is called once per event, so one script callback may receive many results
            // over time.
            this.callback.success(result)
        }
    }
}
