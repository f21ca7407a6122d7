/*
 * Supplies RxJava schedulers: Android main thread for UI work, the computation pool for CPU work,
 * and the IO pool for blocking calls.
 */
package com.liulishuo.sprout.base

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppSchedulerProvider : SchedulerProvider {
    override val mainScheduler: Scheduler = AndroidSchedulers.mainThread()
    override val computationScheduler: Scheduler = Schedulers.computation()
    override val ioScheduler: Scheduler = Schedulers.io()
}
