/*
 * Supplies a fresh Handler bound to the main thread's looper per call.
 */
package com.liulishuo.russell

import android.os.Handler
import android.os.Looper

private object MainLooperHandlerFactory : () -> Handler {
  override fun invoke() =
    Handler(Looper.getMainLooper())
}
