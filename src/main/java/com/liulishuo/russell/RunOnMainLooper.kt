package com.liulishuo.russell

import android.os.Looper

private object RunOnMainLooper : (() -> Unit) -> Unit {
  override fun invoke(block: () -> Unit) {
    // Runs inline when already on the main thread, so the block may execute before invoke returns.
    if (Looper.getMainLooper() == Looper.myLooper()) block()
    else mainLooperHandler.post { block() }
  }
}

/**
 * Runs a callback on the main looper; results reach callers there.
 */
internal val defaultMainLooperRunner: (() -> Unit) -> Unit = RunOnMainLooper

internal var callbackExecutor: (() -> Unit) -> Unit = defaultMainLooperRunner
