/*
 * Helpers that change CompositeCancellable's state, which is either a list of cancellables or the
 * AlreadyDisposed marker. There are also callback wrappers that send thrown exceptions to onError,
 * and combinators that add retries and move work to the io pool.
 */
package com.liulishuo.lingodns.util

import java.util.concurrent.atomic.AtomicInteger

fun Cancellable.asStateful(): StatefulCancellable = StatefulCancellableImpl(this)

/**
 * The unlocked check skips the lock once disposed, and the check under the lock settles races.
 * Earlier entries are dropped without being cancelled, and new runs only on success.
 */
inline fun CompositeCancellable.setCancellable(new: () -> Cancellable): Boolean {
    var success = false
    if (state != CompositeCancellable.AlreadyDisposed) {
        synchronized(this) {
            if (state != CompositeCancellable.AlreadyDisposed) {
                state = listOf(new())
                success = true
            }
        }
    }
    return success
}

/**
 * Like setCancellable, but the replaced entries are cancelled after the lock is released.
 */
inline fun CompositeCancellable.switchCancellable(new: () -> Cancellable): Boolean {
    var success = false
    var oldList = emptyList<Any>()
    if (state != CompositeCancellable.AlreadyDisposed) {
        synchronized(this) {
            if (state != CompositeCancellable.AlreadyDisposed) {
                oldList = state as List<Any>
                state = listOf(new())
                success = true
            }
        }
    }
    if (success) {
        oldList.forEach {
            (it as? Cancellable)?.cancel()
        }
    }
    return success
}

inline fun CompositeCancellable.addCancellable(new: () -> Cancellable): Boolean {
    var success = false
    if (state != CompositeCancellable.AlreadyDisposed) {
        synchronized(this) {
            if (state != CompositeCancellable.AlreadyDisposed) {
                state = (state as List<Cancellable>) + new()
                success = true
            }
        }
    }
    return success
}

inline fun ErrorCallback.tryRun(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        onError(e)
    }
}

/**
 * An exception thrown by onSuccess itself also reaches onError, so a callback can receive both.
 */
inline fun <T> ResultCallback<T>.runAndReport(block: () -> T) {
    try {
        onSuccess(block())
    } catch (e: Throwable) {
        onError(e)
    }
}

/**
 * Each error raises the counter and starts a new attempt until it exceeds times. With times = 2,
 * the third error gives 3 > 2 and is reported, so f runs three times at most. If the composite is
 * disposed, attempt returns false and the error is reported.
 */
fun <In, Out> ((In, ResultCallback<Out>) -> Cancellable).retry(times: Int): ((input: In, callback: ResultCallback<Out>) -> Cancellable) {
    return { input, callback ->
        val cancellable = CompositeCancellable()
        val retry = AtomicInteger(0)

        fun attempt(): Boolean = cancellable.setCancellable {
            this(input, object : ResultCallback<Out> {
                override fun onSuccess(data: Out) {
                    callback.onSuccess(data)
                }

                override fun onError(error: Throwable) {
                    // Give up once the retries are used up or the composite is already disposed
                    if (retry.incrementAndGet() > times || !attempt()) {
                        callback.onError(error)
                    }
                }
            })
        }

        attempt()

        cancellable
    }
}

/**
 * Starts f on the io pool, trying again up to [retries] more times on error.
 */
fun <In, Out> runAsync(f: (In, ResultCallback<Out>) -> Cancellable, retries: Int): (In, ResultCallback<Out>) -> Cancellable {
    val retrying = f.retry(retries)
    return { input, callback ->
        val cancellable = CompositeCancellable()
        callback.tryRun {
            LingoDnsThreadPool.io.execute {
                // addCancellable fails only when the composite is disposed before the task runs,
                // and that case is reported as a cancellation error.
                if (!cancellable.addCancellable { retrying(input, callback) }) callback.onError(java.io.IOException("Cancelled"))
            }
        }
        cancellable
    }
}
