/*
 * Wraps a source step so that only a successful result passes through transform, while failures go
 * straight to the caller's callback. invoke starts the source and returns the CompositeDisposable
 * that tracks it.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ProcessorOps23(
  private val source: (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> (() -> Unit),
  private val transform: (AuthContext, Any?) -> Any?
) : (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> (() -> Unit) {
  override fun invoke(
    success: ProcessorSuccess<Any?>,
    context: AuthContext,
    android: Context,
    callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): () -> Unit {
    val disposable = CompositeDisposable()
    // A result that arrives after the disposable reports isDisposed is dropped, and callback is
    // not called for it.
    disposable.add(source(success, context, android, { inner ->
      if (!disposable.isDisposed) {
        val either: Either<Throwable, Either<Throwable, Any?>> = try {
          val results: Either<Throwable, Any?> = when (inner) {
            is Right -> Right(inner.value.result)
            is Left -> inner
          }
          // Example: an inner Right with result 3 and a doubling transform gives Right(6). An
          // inner Left(e) skips transform and stays Left(e).
          Right(
            when (results) {
              is Right -> Right(transform(context, results.value))
              is Left -> results
            }
          )
        } catch (e: Throwable) {
          // Only exceptions thrown while mapping become Left. callback and replaceResult run
          // outside the try, so their exceptions propagate back into the source.
          Left(e)
        }
        // unwrap the nested result; a thrown error or an inner failure both end up as Left
        val flattened: Either<Throwable, Any?> = when (either) {
          is Left -> either
          is Right -> either.value
        }
        callback(
          when (flattened) {
            is Left -> flattened
            is Right -> replaceResult(inner, flattened.value)
          }
        )
      }
    }))

    return disposable
  }
}
