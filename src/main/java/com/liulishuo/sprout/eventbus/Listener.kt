/*
 * Callback that EventBus invokes with the event id and its value.
 */
package com.liulishuo.sprout.eventbus

interface Listener {
    fun onEvent(eventId: String, value: String)
}
