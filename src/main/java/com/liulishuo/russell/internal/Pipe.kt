/*
 * Hot broadcast channel: invoking it pushes a value synchronously to every current observer, and
 * subscribe returns an unsubscribe function.
 */
package com.liulishuo.russell.internal

import java.util.concurrent.locks.ReentrantLock

class Pipe<T>: HotSignal<T>, ((T) -> Unit) {
    override fun invoke(p1: T) = send(p1)

    private fun send(value: T) {
        sendLock.lock()
        try {
            observersLock.lock()
            // Delivery iterates a copy, so observers may subscribe or unsubscribe mid-delivery;
            // sendLock keeps sends from overlapping.
            val snapshot = observers.toList()
            observersLock.unlock()
            snapshot.forEach { it(value) }
        } finally {
            sendLock.unlock()
        }
    }

    override fun subscribe(observer: (T) -> Unit): () -> Unit {
        observersLock.lock()
        // A Set, so subscribing the same function twice registers it once.
        observers = observers + observer
        observersLock.unlock()
        return {
            observersLock.lock()
            observers = observers - observer
            observersLock.unlock()
        }
    }

    private val sendLock = ReentrantLock()

    private val observersLock = ReentrantLock()
    private var observers = emptySet<(T) -> Unit>()
}
