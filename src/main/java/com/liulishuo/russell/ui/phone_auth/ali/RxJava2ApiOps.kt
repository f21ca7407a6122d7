package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.ui.timeout_threshold
import io.reactivex.Single

interface RxJava2ApiOps : RxJava2Api {

  fun <T> Single<T>.timeoutWithOneTapConfig(android: Context): Single<T> {
    val timeout = android.oneTapConfig()
      .enabledTimeout()
      .withWifiExtensionMS(android)
      .doOnSuccess { oneTapTracker.timeout_threshold = it.toString() }
    // The threshold reads "-1" from subscription until the configured timeout resolves, then holds
    // that timeout in milliseconds.
    return timeoutMS(timeout)
      .doOnSubscribe { oneTapTracker.timeout_threshold = "-1" }
  }

  /**
   * Same as timeoutWithOneTapConfig, but the timeout comes from timeoutOnly instead of
   * enabledTimeout.
   */
  fun <T> Single<T>.timeoutOnlyWithOneTapConfig(android: Context): Single<T> {
    val timeout = android.oneTapConfig()
      .timeoutOnly()
      .withWifiExtensionMS(android)
      .doOnSuccess { oneTapTracker.timeout_threshold = it.toString() }
    return timeoutMS(timeout)
      .doOnSubscribe { oneTapTracker.timeout_threshold = "-1" }
  }
}
