/*
 * Supplies RxJava schedulers; by default io() returns ioScheduler and ui() returns mainScheduler.
 */
package com.liulishuo.sprout.base

import io.reactivex.Scheduler

interface SchedulerProvider {
    val ioScheduler: Scheduler
    val computationScheduler: Scheduler
    val mainScheduler: Scheduler
    fun io(): Scheduler = ioScheduler
    fun ui(): Scheduler = mainScheduler
}
