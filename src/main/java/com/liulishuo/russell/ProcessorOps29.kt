/*
 * Runs a wrapped step, then passes its whole outcome, success value or error alike, through
 * transform before reporting to callback. invoke gives op a listener and returns the
 * CompositeDisposable that holds op's handle.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class ProcessorOps29(
  private val op: (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit,
  private val transform: (AuthContext, Either<Throwable, Any?>) -> Either<Throwable, Any?>
) : (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit {
  override fun invoke(
    success: ProcessorSuccess<Any?>,
    context: AuthContext,
    android: Context,
    callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): () -> Unit {
    val disposable = CompositeDisposable()
    disposable add op(success, context, android) { inner ->
      if (!disposable.isDisposed) {
        val function = callback
        var either: Either<Throwable, Either<Throwable, Any?>>
        try {
          // transform also sees failures and may turn a Left into a Right or the reverse. An
          // exception it throws becomes Left. A Right it returns goes to replaceResult together
          // with the original inner, which may itself be a Left.
          val r = transform(
            context,
            when (inner) {
              is Right -> Right(inner.value.result)
              is Left -> inner
            }
          )
          either = r.let(::Right)
        } catch (t: Throwable) {
          either = Left(t)
        }
        // The nested Either is flattened, so a thrown error and a Left returned by transform reach
        // callback alike.
        when (either) {
          is Right -> either.value
          else -> either
        }.let {
          when (it) {
            is Right -> replaceResult(inner, it.value)
            is Left -> it
          }.run(function)
        }
      }
    }
    return disposable
  }
}
