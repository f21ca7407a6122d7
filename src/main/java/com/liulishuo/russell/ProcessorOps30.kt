/*
 * Runs a wrapped step, then lets transform reshape its outcome, whether that is a success result
 * or an error, before callback sees it. invoke registers op's handle in a CompositeDisposable and
 * returns it so the caller can cancel.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class ProcessorOps30(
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
          val either1: Either<Throwable, Any?> = when (inner) {
            is Right -> Right(inner.value.result)
            is Left -> inner
          }
          // transform gets the Left of a failed op as well, so it can recover from it or replace
          // it. If it throws, the exception becomes Left. A Right it returns is paired with the
          // original inner through replaceResult, even when inner was a Left.
          val r = transform(context, either1)
          either = r.let(::Right)
        } catch (t: Throwable) {
          either = Left(t)
        }
        // The nested Either is flattened, so a throw and a returned Left look the same to
        // callback.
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
