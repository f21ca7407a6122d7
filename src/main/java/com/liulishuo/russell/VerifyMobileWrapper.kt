/*
 * Runs step with a VerifyMobileCallback, so the caller receives a VerifyMobileWithoutCode instead
 * of the raw request and response.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

internal class VerifyMobileWrapper(
  private val step: Processor<Any?, Any?>
) : Processor<Any?, Any?> {
  override fun invoke(
    success: ProcessorSuccess<Any?>,
    context: AuthContext,
    android: Context,
    callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): () -> Unit {
    // The callback checks this same composite; once it is disposed, results that still arrive are
    // ignored.
    val composite = CompositeDisposable()
    composite.addOrDispose(
      step(
        success,
        context,
        android,
        VerifyMobileCallback(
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
