/*
 * Counts calls in progress with an atomic integer that increase and decrease move by one. When
 * decrease brings the count back to exactly zero, idleCallback runs on the thread that called
 * decrease.
 */
package com.liulishuo.thanossdk

import com.liulishuo.thanossdk.utils.ThanosSelfLog
import java.util.concurrent.atomic.AtomicInteger

object ApiCallCounter {

    private val callCount = AtomicInteger(0)

    var idleCallback: Runnable? = null

    fun increase() {
        val newValue = callCount.incrementAndGet()
        ThanosSelfLog.d("ApiCallCounter") {
            "ApiCallCounter.increase is called, newValue = $newValue"
        }
    }

    fun decrease() {
        val newValue = callCount.decrementAndGet()
        ThanosSelfLog.d("ApiCallCounter") {
            "ApiCallCounter.decrease is called, newValue = $newValue"
        }
        // An unmatched decrease drives the count below zero, and the callback then waits until the
        // count climbs back to zero.
        if (newValue == 0) {
            idleCallback?.run()
        }
    }

    fun isZero() = callCount.get() == 0
}
