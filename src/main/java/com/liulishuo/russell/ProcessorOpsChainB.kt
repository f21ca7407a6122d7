/*
 * Runs the upstream processor, then passes its success or failure through a transform that can
 * return a new value or an error. Both thrown and returned errors reach the callback as a Left,
 * and no callback happens once the returned disposer has been disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ProcessorOpsChainB<A, B>(
  private val upstream: (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit,
  private val transform: (AuthContext, Either<Throwable, A>) -> Either<Throwable, B>
) : (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit {
  override fun invoke(
    input: ProcessorSuccess<Any?>,
    ctx: AuthContext,
    androidCtx: Context,
    callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): () -> Unit {
    // Checked inside the upstream callback, so once this is disposed a late upstream result never
    // reaches the transform or the callback.
    val disposable = CompositeDisposable()
    disposable.addOrDispose(upstream(input, ctx, androidCtx) { inner ->
      if (!disposable.isDisposed) {
        val attempt: Either<Throwable, Either<Throwable, B>> = try {
          // An upstream failure is handed to the transform as a Left rather than skipped, which
          // lets the transform recover.
          val source: Either<Throwable, A> = when (inner) {
            is Right -> Right(inner.value.result as A)
            is Left -> inner
          }
          Right(transform(ctx, source))
        } catch (e: Throwable) {
          Left(e)
        }
        // A thrown error and an error returned by the transform end up the same way
        val flattened: Either<Throwable, B> = when (attempt) {
          is Left -> attempt
          is Right -> attempt.value
        }
        // On success the transformed value goes back through withSuccess on the upstream outcome,
        // and on failure the error is passed on as is.
        val outcome: Either<Throwable, ProcessorSuccess<Any?>> = when (flattened) {
          is Left -> flattened
          is Right -> inner.withSuccess(flattened.value)
        }
        callback(outcome)
      }
    })
    return disposable
  }
}
