/*
 * Runs step with a RespondRmapCallback built around the caller's callback, the same composite and
 * this wrapper.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

internal class RespondRmapWrapper(
  private val step: Processor<Any?, Any?>
) : Processor<Any?, Any?> {
  override fun invoke(
    success: ProcessorSuccess<Any?>,
    context: AuthContext,
    android: Context,
    callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): () -> Unit {
    // The composite goes both to the callback and back to the caller as the () -> Unit canceller,
    // and it holds whatever disposer step returns.
    val composite = CompositeDisposable()
    composite.addOrDispose(
      step(
        success,
        context,
        android,
        RespondRmapCallback(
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
