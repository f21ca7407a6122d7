/*
 * Runs a wrapped step first, then rewrites the result of its success with transform before handing
 * it on. invoke starts op with the incoming success and gives it a listener. When op reports back,
 * a Right has its result fed through transform, a Left is forwarded untouched, and the outcome
 * goes to callback. The returned CompositeDisposable is the handle the caller disposes.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class ProcessorOps28(
  private val op: (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit,
  private val transform: (AuthContext, Any?) -> Any?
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
          // A throw from transform is caught here and rethrown below into the outer catch, so it
          // ends as a Left. With a result of 3, a transform returning 6 gives callback
          // replaceResult(inner, 6), and a transform throwing e gives it Left(e).
          val either2: Either<Throwable, Either<Throwable, Any?>> = try {
            val r = if (either1 is Right) {
              transform(context, either1.value).let(::Right)
            } else {
              // A failure from op skips transform, so replaceResult is only reached when inner was
              // a Right.
              either1
            }
            Right(r)
          } catch (e: Throwable) {
            Left(e)
          }
          if (either2 is Left) {
            throw either2.value
          } else {
            either = (either2 as Right).value.let(::Right)
          }
        } catch (t: Throwable) {
          either = Left(t)
        }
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
