/*
 * Runs at most one live asynchronous job per key and reuses a running job instead of starting a
 * duplicate. startTask puts a fresh Task entry into the concurrent map by compare-and-set, cancels
 * any stale entry it replaced, then launches the job under that entry's cancellable. The job's
 * callbacks remove only their own entry, and on success they pass the input and result to
 * callback.
 */
package com.liulishuo.lingodns.util

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

typealias TaskType<In, Out> = (In, ResultCallback<Out>) -> Cancellable
typealias CallbackType<In, Out> = (In, Out) -> Unit

class SingletonTask<In, Out>(
        val timeout: Long = 60 * 1000L,
        val clock: () -> Long = SystemClock::elapsedRealtime,
        val callback: CallbackType<In, Out>) {

    inner class Task(val startTime: Long = clock(),
                     val cancellable: CompositeCancellable = CompositeCancellable())

    private val tasks = ConcurrentHashMap<Any, Task>()

    /**
     * Returns false while a job for key is within timeout and not reported cancelled. Example with
     * start 1000 and timeout 60000: the job is reused until clock 61000 and replaced from 61001.
     * The loop retries when another thread changes the map between the read and the write.
     */
    fun startTask(key: Any, input: In, task: TaskType<In, Out>): Boolean {
        var existing = tasks[key]
        var newTask = existing?.takeIf {
            clock() - it.startTime <= timeout && !it.cancellable.isCancelled()
        } ?: Task()
        while (! (existing == newTask || (existing == null && tasks.putIfAbsent(key, newTask) == null)
                || existing!=null && tasks.replace(key, existing, newTask))) {
            existing = tasks[key]
            newTask = existing?.takeIf {
                clock() - it.startTime <= timeout && !it.cancellable.isCancelled()
            } ?: Task()
        }
        if (existing == newTask) {
            return false
        }
        existing?.cancellable?.cancel()
        if (!newTask.cancellable.isDisposed()) {
            synchronized(newTask.cancellable) {
                if (!newTask.cancellable.isDisposed()) {
                    newTask.cancellable.addAll(listOf(
                            task(input, object : ResultCallback<Out> {
                                override fun onError(error: Throwable) {
                                    tasks.remove(key, newTask)
                                }

                                override fun onSuccess(value: Out) {
                                    tasks.remove(key, newTask)
                                    callback(input, value)
                                }
                            })))
                    return true
                }
            }
        }
        return false
    }
}
