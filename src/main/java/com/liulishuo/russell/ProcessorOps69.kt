/*
 * Runs the wrapped step, then sends its outcome, whether failure or success, through transform and
 * passes the reshaped outcome to callback. The returned CompositeDisposable holds the step's
 * handle. Results that arrive after that handle is disposed are dropped.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.tryCatch
import com.liulishuo.russell.internal.map
import com.liulishuo.russell.internal.flatMap

internal class ProcessorOps69(
  private val step: Processor<Any?, Any?>,
  private val transform: (authContext: AuthContext,
    either: Either<Throwable, Any?>) -> Either<Throwable, Any?>
) : Processor<Any?, Any?> {

  override fun invoke(
    success: ProcessorSuccess<Any?>,
    authContext: AuthContext,
    androidContext: Context,
    callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): () -> Unit {
    val disposable = CompositeDisposable()
    disposable.addOrDispose(step(success, authContext, androidContext) { nextResult ->
      if (!disposable.isDisposed) {
        // flatten the transform's Either, then put its value back into the step's success
        val next = tryCatch {
          val result: Either<Throwable, Any?> = nextResult.map {
            it.result
          }
          // A step failure reaches transform as Left. For example, returning Right(0) for it turns
          // the failure into a success holding 0.
          transform(authContext, result)
        }.flatMap { it }.flatMap { nextResult.withSuccess(it) }
        callback(next)
      }
    })
    return disposable
  }
}
