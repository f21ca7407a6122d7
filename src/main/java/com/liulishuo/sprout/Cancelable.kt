/*
 * Gathers Rx disposables, coroutine jobs and plain callbacks so that one cancel() call tears them
 * all down together.
 */
package com.liulishuo.sprout

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job

class Cancelable : ICancelable {
    private val disposables = CompositeDisposable()
    private val cancelActions = mutableListOf<() -> Unit>()
    private val jobs = mutableListOf<Job>()

    /**
     * Callbacks run first, then disposables are disposed and jobs cancelled. All three lists are
     * emptied afterwards, so nothing runs twice and new items can still be added.
     */
    override fun cancel() {
        cancelActions.forEach {
            it()
        }
        disposables.clear()
        jobs.forEach { it.cancel() }
        jobs.clear()
        disposables.clear()
        cancelActions.clear()
    }

    override fun addCancelAction(
        func: () -> Unit
    ) {
        cancelActions.add(func)
    }

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun addJob(job: Job) {
        jobs.add(job)
    }
}
