package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

/**
 * Same disposal wiring as the other wrappers, with a callback that maps to a mobile verification
 * step.
 */
internal class VerifyMobileWrapper(
  private val step: (ProcessorSuccess, AuthContext, Context, (Either<Any?, Any?>) -> Unit) -> () -> Any?
) : (ProcessorSuccess, AuthContext, Context, (Either<Any?, Any?>) -> Unit) -> () -> Any? {
  override fun invoke(
    success: ProcessorSuccess,
    context: AuthContext,
    android: Context,
    callback: (Either<Any?, Any?>) -> Unit
  ): () -> Any? {
    val composite = CompositeDisposable()
    // The step's disposer is added to the composite that the caller disposes, cancelling both
    // together.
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
