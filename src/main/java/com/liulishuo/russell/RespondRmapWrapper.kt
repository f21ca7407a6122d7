package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

/**
 * Disposing the returned composite cancels the step and stops RespondRmapCallback from forwarding
 * later results.
 */
internal class RespondRmapWrapper(
  private val step: (ProcessorSuccess, AuthContext, Context, (Either<Any?, Any?>) -> Unit) -> () -> Any?
) : (ProcessorSuccess, AuthContext, Context, (Either<Any?, Any?>) -> Unit) -> () -> Any? {
  override fun invoke(
    success: ProcessorSuccess,
    context: AuthContext,
    android: Context,
    callback: (Either<Any?, Any?>) -> Unit
  ): () -> Any? {
    val composite = CompositeDisposable()
    // The step's disposer joins the composite so one dispose covers both.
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
