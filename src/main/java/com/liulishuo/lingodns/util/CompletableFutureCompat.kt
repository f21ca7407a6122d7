/*
 * Implements a Future that is completed by hand: the first of complete, completeExceptionally or
 * cancel stores its outcome in a one-slot queue, and later calls return false. Completing then
 * runs an internal FutureTask that reads that outcome, which releases any thread blocked in get.
 */
package com.liulishuo.lingodns.util

import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Future that is completed manually, with a value, an error or by cancellation.
 */
internal class CompletableFutureCompat<V> : Future<V> {

    private sealed class Result<out V> {
        abstract val value: V
        class Ok<V>(override val value: V) : Result<V>()

        class Error(val e: Throwable): Result<Nothing>() {
            /**
             * Throwing here makes the FutureTask record the failure, so get throws an
             * ExecutionException wrapping e.
             */
            override val value: Nothing get() = throw e
        }

        object Cancel : Result<Nothing>() {
            override val value: Nothing get() = throw CancellationException()
        }

    }

    /**
     * Capacity 1, so offer succeeds only for the first outcome; later ones are dropped and return
     * false.
     */
    private val results = LinkedBlockingQueue<Result<V>>(1)
    private val task = FutureTask<V> { results.peek()!!.value }


    fun completeExceptionally(ex: Throwable): Boolean {
        val canceled = results.offer(Result.Error(ex))
        if (canceled) {
            task.run()
        }
        return canceled
    }

    override fun isCancelled(): Boolean {
        return results.peek() == Result.Cancel
    }

    override fun isDone(): Boolean {
        return !results.isEmpty()
    }

    fun complete(value: V): Boolean {
        val completed = results.offer(Result.Ok(value))
        if (completed) {
            task.run()
        }
        return completed
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        val canceled = results.offer(Result.Cancel)
        if (canceled) {
            // Cancelling the task without running it makes get throw CancellationException.
            task.cancel(mayInterruptIfRunning)
        }
        return canceled
    }

    override fun get(): V {
        return task.get()
    }

    override fun get(timeout: Long, unit: TimeUnit): V  {
        return task.get(timeout, unit)
    }


}
