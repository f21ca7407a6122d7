/*
 * Contract for collecting disposables, jobs and callbacks, then cancelling them together.
 */
package com.liulishuo.sprout

import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job

interface ICancelable {
    fun addDisposable(disposable: Disposable)
    fun addJob(job: Job)

    fun cancel()
    fun addCancelAction(func: () -> Unit)
}
