/*
 * Runs step with a PairingCallback in place of the caller's callback, so each result is
 * shape-checked before it reaches the caller.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

internal class PairingWrapper(
  private val step: Processor<Any?, Any?>
) : Processor<Any?, Any?> {
  override fun invoke(
    success: ProcessorSuccess<Any?>,
    context: AuthContext,
    android: Context,
    callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): () -> Unit {
    // Shared with the callback and returned as the canceller; once it is disposed, the callback
    // drops later results.
    val composite = CompositeDisposable()
    composite.addOrDispose(
      step(
        success,
        context,
        android,
        PairingCallback(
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
