/*
 * Wraps an asynchronous upstream call so that extra calls are dropped. A call is dropped while an
 * earlier one is running, or within intervalMillis of when that one finished. Every check and
 * every state change runs inside mq.
 */
package com.liulishuo.cdn_ha

/**
 * will drop duplicated and concurrent calls
 */
class ThrottledAsync<T>(
    val upstream: ((T)->Unit) -> Unit,
    val intervalMillis: Long,
    val mq: ((Unit)->Unit)->Unit,
) : ((T)->Unit) -> Unit {

    private var busy: Boolean = false
    private var lastInvokeTime = 0L

    override fun invoke(callback: (T) -> Unit) {
        mq {
            if (busy) {
                return@mq
            }

            // A dropped call never gets its callback invoked.
            if (System.currentTimeMillis() - lastInvokeTime < intervalMillis) {
                return@mq
            }

            busy = true
            upstream { result ->
                mq {
                    try {
                        callback(result)
                    } finally {
                        // The time is stamped after the callback, so the interval counts from
                        // completion. The finally block clears busy even when the callback throws.
                        lastInvokeTime = System.currentTimeMillis()
                        busy = false
                    }
                }
            }
        }
    }
}
