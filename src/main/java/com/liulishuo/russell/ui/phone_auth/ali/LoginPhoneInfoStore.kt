/*
 * Fetches the carrier's masked login phone info, caches it for a TTL and records tracking events
 * for each outcome. requestPhoneInfo runs once start emits. Its Single then passes through the
 * optional serializer and the shared cache, which emits a pair whose first element marks a cache
 * hit. The pair feeds the tracking wrapper and is then reduced to the info itself.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.ui.EnvTracker
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

object LoginPhoneInfoStore {
  /**
   * The cache lives on the object, so every caller shares the same cached value and TTL.
   */
  internal val cache = SingleCache<LoginPhoneInfo>()
  private val serializer: RxSerializer<LoginPhoneInfo> = serializer()

  val timeSubject = BehaviorSubject.create<Long>()

  /**
   * The defaults give a TTL of 300000 ms, which is five minutes, and a request timeout of 5000 ms.
   */
  fun loginInfoWithTTLMS(
    context: Context,
    ttl: Long = 300000L,
    timeoutMS: Int = 5000,
    serialized: Boolean = false,
    start: Single<Unit> = Single.just(Unit),
    tracker: EnvTracker = com.liulishuo.russell.ui.phone_auth.ali.tracker
  ): Single<LoginPhoneInfo> = start
    .flatMap {
      requestPhoneInfo(
        context,
        tracker,
        timeoutMS
      )
    }
    .let { serializer.serialize(it, serialized) }
    .let { cache.cacheOr(ttl, it) }
    .doOnSubscribe { tracker.action("pre_login_ui") }
    .measuring { single, duration ->
      val completed = AtomicBoolean(false)
      // The completed flag is set on both success and error, so a later dispose does not log a
      // second failure event.
      single.doOnEvent { result, e ->
        completed.set(true)
        tracker.action(
          if (e == null) "pre_login_success_ui" else "pre_login_failed_ui",
          listOf(
            "is_cache" to ((result?.first == true).toString()),
            "duration" to duration().toString(),
            "pre_login_failed_reason" to when (e) {
              // A Geetest failure reports the carrier's code when it has one and "-2" otherwise.
              // On success the reason is null, and nonNullValues drops it.
              null -> null
              // pre login reason code:
              // -1 pre login timeout
              // -2 infos didn't get from carrier
              // -3 any other error
              is TimeoutException -> "-1"
              is GeeTestPhoneAuthGetMaskedPhoneFailed -> e.tokenRet?.code ?: "-2"
              else -> "-3"
            }
          )
            .nonNullValues().toMap()
        )
      }.doOnDispose {
        // disposed before any result or error arrived
        if (!completed.get()) {
          // A dispose that comes before any result is counted as a timeout, with reason "-1".
          tracker.action(
            "pre_login_failed_ui",
            mapOf(
              "duration" to duration(),
              "pre_login_failed_reason" to "-1"
            )
          )
        }
      }
    }
    .map { it.second }
    .also {
      // This runs when the Single is built, not when it is subscribed, so it stamps each call to
      // this method.
      timeSubject.onNext(System.currentTimeMillis())
    }
}
