/*
 * Runs a wrapped step and feeds its outcome, success result or error, through transform before
 * forwarding it to callback. invoke returns a CompositeDisposable holding op's handle, and the
 * listener checks it on each report.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class ProcessorOps31(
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
          // transform receives failures too. A Left it returns reaches callback unchanged, and an
          // exception it throws becomes Left. A Right it returns is combined with the original
          // inner through replaceResult, which may be a Left.
          val r = transform(context, either1)
          either = r.let(::Right)
        } catch (t: Throwable) {
          either = Left(t)
        }
        // The nested Either is flattened here into the single Either that callback expects.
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
