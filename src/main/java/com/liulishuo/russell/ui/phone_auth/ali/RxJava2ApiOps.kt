/*
 * Applies a timeout to a Single, using a length taken from the one-tap config and passed through
 * withWifiExtensionMS, and records that length in the tracker.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.ui.timeout_threshold
import io.reactivex.Single

interface RxJava2ApiOps : RxJava2Api {

  fun <T> Single<T>.timeoutWithOneTapConfig(android: Context): Single<T> {
    val timeout = oneTapConfig().invoke(android)
      .enabledTimeout()
      .withWifiExtensionMS(android)
      .doOnSuccess { tracker.timeout_threshold = it.toString() }
    // On subscription the threshold is set to "-1"; once the timeout value arrives it is
    // overwritten with the number, so "-1" stays if no value ever arrives.
    return timeoutMS(timeout)
      .doOnSubscribe { tracker.timeout_threshold = "-1" }
  }

  /**
   * Same flow as above, but it takes its length from timeoutOnly() instead of enabledTimeout().
   */
  fun <T> Single<T>.timeoutOnlyWithOneTapConfig(android: Context): Single<T> {
    val timeout = oneTapConfig().invoke(android)
      .timeoutOnly()
      .withWifiExtensionMS(android)
      .doOnSuccess { tracker.timeout_threshold = it.toString() }
    return timeoutMS(timeout)
      .doOnSubscribe { tracker.timeout_threshold = "-1" }
  }
}
