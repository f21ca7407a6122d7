package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

/**
 * Same disposal wiring as the other wrappers; its callback builds a mobile verification step.
 */
internal class VerifyMobileRmapWrapper(
  private val step: (ProcessorSuccess, AuthContext, Context, (Either<Any?, Any?>) -> Unit) -> () -> Any?
) : (ProcessorSuccess, AuthContext, Context, (Either<Any?, Any?>) -> Unit) -> () -> Any? {
  override fun invoke(
    success: ProcessorSuccess,
    context: AuthContext,
    android: Context,
    callback: (Either<Any?, Any?>) -> Unit
  ): () -> Any? {
    val composite = CompositeDisposable()
    // Registering the step's disposer here lets one dispose of the returned value cancel the whole
    // step.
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
