/*
 * Adapts callback-driven work into a java.util.concurrent.Future. The passed function starts the
 * work, receives a result callback and returns a disposer. One lock-guarded state moves from Init
 * to Running, then to a published Either or to Cancelled. Getters return a present result at once;
 * otherwise they block on a semaphore that publication and cancellation both open for all waiters.
 */
package com.liulishuo.russell.internal

import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * cb runs once, during construction, and the disposer it returns is what cancel() invokes.
 */
internal fun <T> createFuture(cb: ((Either<Throwable, T>) -> Unit) -> () -> Unit): Future<T> {
    return object : Future<T> {
        @Volatile
        private var state: Any /* Init | Either<Throwable, T> | Cancelled | Running */ = Init
        private val lock = Any()
        private val semaphore = Semaphore(0)

        init {
            // only the first result while running is kept; waiting getters are woken up
            val disposer = cb {
                // Checked outside the lock, then rechecked inside, so a second result, or one
                // arriving after cancellation, is dropped.
                if (state is Running || state == Init) {
                    synchronized(lock) {
                        if (state is Running || state == Init) {
                            state = it
                            // Releasing the maximum permit count lets every current and later
                            // waiter pass acquire.
                            semaphore.release(Integer.MAX_VALUE)
                        }
                    }
                }
            }
            // If cb already delivered a result synchronously, state is no longer Init and that
            // result stays; otherwise the disposer is recorded.
            synchronized(lock) { if (state == Init) state = Running(disposer) }
        }

        override fun isDone(): Boolean {
            val st = synchronized(lock) { state }
            return st is Either<*, *> || st is Cancelled
        }

        override fun get(): T {
            synchronized(lock) {
                // A Cancelled state falls through to the semaphore, whose permits cancellation
                // already released, so the second check then throws CancellationException.
                state.let {
                    when (it) {
                        is Right<*> -> {
                            @Suppress("UNCHECKED_CAST")
                            return@get it.value as T
                        }
                        is Left<*> -> {
                            throw it.value as Throwable
                        }
                        else -> {}
                    }
                }
            }
            // Blocks until a result is published or the task is cancelled.
            semaphore.acquire()
            return synchronized(lock) {
                state.let {
                    when (it) {
                        is Right<*> -> {
                            @Suppress("UNCHECKED_CAST")
                            return@synchronized it.value as T
                        }
                        is Left<*> -> {
                            throw it.value as Throwable
                        }
                        Cancelled -> throw CancellationException()
                        else -> {}
                    }
                    // Reached when the state after wake-up is neither a result nor Cancelled, which
                    // is not expected while only result publication and cancellation release permits.
                    throw IllegalStateException("contract broken, final state is $state")
                }
            }
        }

        /**
         * Same protocol as get(), with the wait bounded by timeout and unit.
         */
        override fun get(timeout: Long, unit: TimeUnit?): T {
            synchronized(lock) {
                state.let {
                    when (it) {
                        is Right<*> -> {
                            @Suppress("UNCHECKED_CAST")
                            return@get it.value as T
                        }
                        is Left<*> -> {
                            throw it.value as Throwable
                        }
                        else -> {}
                    }
                }
            }
            // Throws TimeoutException when no result or cancellation arrives within the limit.
            if (semaphore.tryAcquire(timeout, unit) == false) throw TimeoutException("time out when getting from future")
            return synchronized(lock) {
                state.let {
                    when (it) {
                        is Right<*> -> {
                            @Suppress("UNCHECKED_CAST")
                            return@synchronized it.value as T
                        }
                        is Left<*> -> {
                            throw it.value as Throwable
                        }
                        Cancelled -> throw CancellationException()
                        else -> {}
                    }
                    throw IllegalStateException("contract broken, final state is $state")
                }
            }
        }

        override fun cancel(forceInterruption: Boolean): Boolean {
            // Only Running can be cancelled: this returns false while state is still Init because
            // cb has not returned, and also once state holds a result or Cancelled.
            if (state is Running) {
                synchronized(lock) {
                    state.let {
                        if (it is Running) {
                            // The disposer runs under the lock before waiters wake, so a result
                            // callback racing with it waits for the lock, then sees Cancelled and
                            // is ignored.
                            it.disposable()
                            state = Cancelled
                            semaphore.release(Integer.MAX_VALUE)
                            return true
                        }
                    }
                }
            }
            return false
        }

        override fun isCancelled(): Boolean {
            val st = synchronized(lock) { state }
            return st == Cancelled
        }
    }
}

/**
 * State recorded while work is in flight, holding the disposer cancel() calls.
 */
private class Running(val disposable: () -> Unit)
