package com.liulishuo.sprout.base

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Production schedulers; tests can swap in another SchedulerProvider.
 */
class AppSchedulerProvider : SchedulerProvider {
    override fun getMainScheduler(): Scheduler = AndroidSchedulers.mainThread()
    override fun getComputationScheduler(): Scheduler = Schedulers.computation()
    override fun getIoScheduler(): Scheduler = Schedulers.io()
}
