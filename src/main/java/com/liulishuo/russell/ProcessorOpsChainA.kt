/*
 * Runs the upstream processor on the input, then passes its outcome, success or failure, through a
 * transform that may yield a new value or an error. The callback gets the result unless disposal
 * happened first, and the returned disposer also covers the upstream work.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ProcessorOpsChainA<A, B>(
  private val upstream: (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit,
  private val transform: (AuthContext, Either<Throwable, A>) -> Either<Throwable, B>
) : (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit {
  override fun invoke(
    input: ProcessorSuccess<Any?>,
    ctx: AuthContext,
    androidCtx: Context,
    callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): () -> Unit {
    // Shared by the returned disposer and the upstream callback, so a result that arrives after
    // disposal is dropped.
    val disposable = CompositeDisposable()

    disposable.addOrDispose(upstream(input, ctx, androidCtx) { inner ->
      if (!disposable.isDisposed) {
        val attempt: Either<Throwable, Either<Throwable, B>> = try {
          // An upstream failure reaches the transform as a Left, so the transform can turn it back
          // into a success.
          val source: Either<Throwable, A> = when (inner) {
            is Right -> Right(inner.value.result as A)
            is Left -> inner
          }
          // A is erased, so a result of the wrong type only fails inside the transform, where the
          // catch turns it into a Left.
          Right(transform(ctx, source))
        } catch (e: Throwable) {
          Left(e)
        }
        // A thrown error and an error returned by the transform end up the same way
        val flattened: Either<Throwable, B> = when (attempt) {
          is Left -> attempt
          is Right -> attempt.value
        }
        // A Right is rewrapped through withSuccess on the upstream outcome, and a Left goes to the
        // callback unchanged.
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
