/*
 * Runs step with a VerifyMobileRmapCallback, so its verify-code response is turned into a
 * VerifyMobileWithoutCode before reaching the caller.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

internal class VerifyMobileRmapWrapper(
  private val step: Processor<Any?, Any?>
) : Processor<Any?, Any?> {
  override fun invoke(
    success: ProcessorSuccess<Any?>,
    context: AuthContext,
    android: Context,
    callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): () -> Unit {
    // Shared with the callback and returned as the canceller; the step's own disposer is added to
    // it.
    val composite = CompositeDisposable()
    composite.addOrDispose(
      step(
        success,
        context,
        android,
        VerifyMobileRmapCallback(
          composite,
          success,
          context,
          android,
          callback,
          this
        )
      )
    )

    return composite
  }
}
