/*
 * Builds a wrapper around a real-name status step and hands it back through the callback right
 * away; the inner step runs only when the wrapper is invoked later. Each time the inner step
 * finishes, the wrapper records the elapsed time and the outcome, then passes the same result on.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.RealName
import com.liulishuo.russell.SingleStep
import com.liulishuo.russell.StepProcessor
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.invoke
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

object RealNameStatusTracker : StepProcessor<SingleStep<Boolean?, RealName.Status>, AuthContext.(Boolean?, Context, (Either<Throwable, RealName.Status>) -> Unit) -> () -> Unit>(),
  Descriptor {

  override val descriptor: Descriptor
    get() = this

  // Wraps the real-name status step so that its load time and outcome are reported.
  override fun AuthContext.invoke(
    input: SingleStep<Boolean?, RealName.Status>,
    android: Context,
    callback: (Either<Throwable, AuthContext.(Boolean?, Context, (Either<Throwable, RealName.Status>) -> Unit) -> () -> Unit>) -> Unit
  ): () -> Unit {
    // Timing starts when the wrapper is called, not when invoke runs, so the duration covers only
    // the inner step's own run.
    val step: AuthContext.(Boolean?, Context, (Either<Throwable, RealName.Status>) -> Unit) -> () -> Unit = { innerInput, android, callback ->
      val start = System.currentTimeMillis()
      input(this, innerInput, android) {
        val now = System.currentTimeMillis()
        val duration = (now - start).toString()
        val tracker = android.tracker
        // is_success is "true" for any Right and "false" for any Left; a failure after 850 ms logs
        // duration "850".
        tracker.action(
          "realname_loadtime",
          mapOf(
            "duration" to duration,
            "realname_process" to "1",
            "is_success" to when (it) {
              is Left -> false
              is Right -> true
            }.toString()
          )
        )
        // The result is forwarded after the event is sent, so the caller receives exactly the
        // Either the inner step produced.
        callback(it)
      }
    }
    // The wrapper is delivered synchronously as a Right, so this processor never reports a failure
    // of its own.
    callback(Right(step))
    return getDisposed()
  }
}
