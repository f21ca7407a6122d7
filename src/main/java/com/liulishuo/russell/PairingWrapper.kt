package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

/**
 * Wraps a step so its callback is dropped once the returned disposable is disposed; the step's own
 * disposer joins the same composite.
 */
internal class PairingWrapper(
  private val step: (ProcessorSuccess, AuthContext, Context, (Either<Any?, Any?>) -> Unit) -> () -> Any?
) : (ProcessorSuccess, AuthContext, Context, (Either<Any?, Any?>) -> Unit) -> () -> Any? {
  override fun invoke(
    success: ProcessorSuccess,
    context: AuthContext,
    android: Context,
    callback: (Either<Any?, Any?>) -> Unit
  ): () -> Any? {
    val composite = CompositeDisposable()
    // The step gets a callback tied to this composite, so disposing the returned value both
    // cancels the step and silences late results.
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
