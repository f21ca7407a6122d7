package com.liulishuo.sprout.base

import io.reactivex.Scheduler

/**
 * Abstracts the Rx schedulers so tests can substitute immediate ones.
 */
interface SchedulerProvider {
    fun getIoScheduler(): Scheduler
    fun getComputationScheduler(): Scheduler
    fun getMainScheduler(): Scheduler
}
