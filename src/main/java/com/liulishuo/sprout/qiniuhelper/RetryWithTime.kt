/*
 * Turns a stream of failures into a stream of delay timers, so the source is tried again after
 * each wait. Once more than maxRetries failures arrive, the error is passed on instead. The
 * counter is a field, so one instance counts the retries of every stream it is used with.
 */
package com.liulishuo.sprout.qiniuhelper

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class RetryWithTime(private val maxRetries: Int, private val baseDelayMillis: Int) : Function<Any, Any> {

    private var retryCount: Int = 0

    override fun apply(attempts: Any): Any {

        return retryWithDelay(attempts as Observable<out Throwable>)
    }

    fun retryWithDelay(attempts: Observable<out Throwable>): ObservableSource<*> {
        // The wait grows linearly: baseDelayMillis × retryCount × 2. For example, with a base of
        // 500 the waits are 1000, 2000 and 3000 ms.
        return attempts.flatMap(Function<Throwable, Observable<out Long>> { throwable ->
            retryCount++
            if (retryCount <= maxRetries) {
                // The delay grows with every retry.
                Observable.timer(baseDelayMillis.toLong() * retryCount * 2,
                        TimeUnit.MILLISECONDS)
            } else Observable.error(throwable)
            // Max retries hit. Just pass the error along.
        })
    }
}
