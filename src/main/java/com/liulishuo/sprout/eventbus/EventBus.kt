/*
 * Keeps listeners per event id in one shared map, guarded by locking the object; publish hands a
 * string value to each listener of that id.
 */
package com.liulishuo.sprout.eventbus

object EventBus {

    private val listeners = hashMapOf<String, MutableList<Listener>>()

    fun publish(eventId: String, value: String) {
        synchronized(this) {
            // Iterates a copy, so handlers may subscribe or unsubscribe; unknown ids reach nobody.
            listeners[eventId]?.toList()?.forEach { it.onEvent(eventId, value) }
        }
    }

    fun subscribe(eventId: String, listener: Listener) {
        synchronized(this) {
            listeners[eventId]?.let {
                it.add(listener)
            } ?: run {
                listeners[eventId] = mutableListOf(listener)
            }
        }
    }

    fun unsubscribe(eventId: String, listener: Listener) {
        synchronized(this) {
            listeners[eventId]?.remove(listener)
        }
    }
}
