package com.liulishuo.sprout.utils

import io.reactivex.Single
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * 简单的请求封装
 * [createSingle] 创建数据流
 * [getData] 获取数据
 */
/** Cancels a pending request; a call already answered has nothing to cancel. */
typealias VoidCallback = () -> Unit

abstract class BaseSingleRequest<T : Any> {
    /**
     * Concurrent callers share one run of createSingle. A successful result is kept until
     * clearResult is called.
     */
    @Volatile private var subscribed = false
    @Volatile private var result: T? = null
    private val lock = ReentrantLock()
    private val callbacks = mutableListOf<((Either<Throwable, T>) -> Unit)>()


    /**
     * 创建数据流
     */
    protected abstract fun createSingle(): Single<T>

    fun getData(ignoreResultCache:Boolean = false): Single<T> = Single.create<T> { em ->
        realCall(ignoreResultCache, { em.onSuccess(it) }, { em.onError(it)})
    }

    suspend fun getDataSuspend(ignoreResultCache: Boolean = false): T {
        // Suspends until the Single emits. The subscription is never disposed, so cancelling the
        // coroutine does not stop the request.
        return suspendCoroutine { continuation ->
            getData(ignoreResultCache).subscribe({
                continuation.resume(it)
            }, {
                continuation.resumeWithException(it)
            })
        }
    }

    fun clearResult() {
        this.result = null
    }

    private fun realCall(ignoreResultCache: Boolean, success: ((T) -> Unit), error: ((Throwable) -> Unit)): VoidCallback {
        val result = this.result
        // A cached result is delivered synchronously, and the returned canceller does nothing.
        if (!ignoreResultCache && result != null) {
            success(result)
            return {
            }
        }
        val callback = { it: Either<Throwable, T> ->
            when (it) {
                is Left -> error(it.value)
                is Right -> success(it.value)
            }
        }
        // The lock guards callbacks and subscribed, so a callback is registered before any
        // completion can iterate and clear the list.
        lock.lock()
        callbacks.add(callback)
        if (!subscribed) {
            // Only the first caller starts createSingle. Later callers are just added to callbacks
            // and receive the same outcome. The flag is set before subscribing, since a createSingle
            // that completes during subscribe resets it in doFinally.
            subscribed = true
            createSingle().doOnSuccess {
                lock.lock()
                this.result = it
                callbacks.forEach { callback ->
                    callback.invoke(Either.right(it))
                }
            }.doOnError {
                lock.lock()
                callbacks.forEach { callback ->
                    callback.invoke(Either.left(it))
                }
            }.doFinally {
                // Resetting subscribed lets the next call start a fresh request when no result is
                // cached.
                callbacks.clear()
                subscribed = false
                lock.unlock()
            }.subscribe({}, {})
        }
        lock.unlock()
        // Removing the callback stops delivery to this caller. getData ignores this returned
        // function.
        return {
            callbacks.remove(callback)
        }
    }
}
