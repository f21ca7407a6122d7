/*
 * Reports app foreground and background transitions as ClientAppStateEvent messages. Each call
 * stamps the event type and the current time in microseconds, then sends and logs the event. It
 * then swaps in a fresh builder. Exceptions are logged and swallowed, so callers never see a
 * failure.
 */
package com.liulishuo.thanos.user.behavior

import com.liulishuo.thanossdk.utils.ThanosSelfLog
import com.liulishuo.thanossdk.utils.TimeUtils
import okio.ByteString
import thanos.ClientAppStateEvent

object CollectAppStateEvent {

    /**
     * Each call sets both fields before building, so an event never carries values from an earlier
     * one.
     */
    private var eventBuilder = ClientAppStateEvent.Builder()
    val TAG: String = "CollectAppStateEvent"

    fun inForeground() {
        try {
            eventBuilder.apply {
                event_type(ClientAppStateEvent.EventType.ACTIVE)
                timestamp_usec(TimeUtils.currentTimeUsec())
            }
            val event = eventBuilder.build()
            CollectUserBehaviorUtils.apply {
                sendUserBehavior("ClientAppStateEvent", ByteString.of(*event.encode()))
                printUserBehavior(this@CollectAppStateEvent.TAG, event)
            }
            // Replaced only after the send succeeds; if the send fails, the old builder is kept
            // and overwritten on the next call.
            eventBuilder = ClientAppStateEvent.Builder()
        } catch (e: Exception) {
            ThanosSelfLog.d(TAG) { "e =$e" }
        }
    }

    fun inBackground() {
        try {
            eventBuilder.apply {
                event_type(ClientAppStateEvent.EventType.BACKGROUND)
                timestamp_usec(TimeUtils.currentTimeUsec())
            }
            val event = eventBuilder.build()
            CollectUserBehaviorUtils.apply {
                sendUserBehavior("ClientAppStateEvent", ByteString.of(*event.encode()))
                printUserBehavior(this@CollectAppStateEvent.TAG, event)
            }
            eventBuilder = ClientAppStateEvent.Builder()
        } catch (e: Exception) {
            ThanosSelfLog.d(TAG) { "e =$e" }
        }
    }

}
