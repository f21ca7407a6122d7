/*
 * Caches the latest result of a Single along with when it arrived, and reuses that result while it
 * is still fresh.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.Single
import io.reactivex.schedulers.Timed
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class SingleCache<T> {
  val subject: BehaviorSubject<Timed<T>> = BehaviorSubject.create<Timed<T>>()

  fun cacheOr(cacheAge: Long, load: Single<T>): Single<Pair<Boolean, T>> {
    val timed = subject.value
    // A result stamped at 1000 with cacheAge 500 is reused up to 1500 inclusive; with an empty
    // subject it always loads.
    return if (timed != null && timed.time(TimeUnit.MILLISECONDS) + cacheAge >= System.currentTimeMillis()) {
      // 最近结果在缓存期内，直接返回
      Single.just(true to timed.value())
    } else {
      // The pair's first value is true only for a cached hit; a failed load leaves the subject
      // unchanged.
      load
        .toFlowable()
        .timestamp()
        .doOnNext { t ->
          // 记录结果
          subject.onNext(t)
        }
        .firstOrError().map { false to it.value() }
    }
  }
}
