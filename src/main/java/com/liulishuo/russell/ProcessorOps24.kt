/*
 * Adapts a source step so that its whole outcome, success or failure, passes through transform
 * before it reaches the caller's callback. invoke starts the source and returns the
 * CompositeDisposable that tracks it. A result arriving after disposal is ignored.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ProcessorOps24(
  private val source: (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> (() -> Unit),
  internal val transform: (AuthContext, Either<Throwable, Any?>) -> Either<Throwable, Any?>
) : (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> (() -> Unit) {
  override fun invoke(
    success: ProcessorSuccess<Any?>,
    context: AuthContext,
    android: Context,
    callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): () -> Unit {
    val disposable = CompositeDisposable()
    disposable.add(source(success, context, android, { inner ->
      if (!disposable.isDisposed) {
        val either: Either<Throwable, Either<Throwable, Any?>> = try {
          Right(
            transform(
              context, when (inner) {
                is Right -> Right(inner.value.result)
                is Left -> inner
              }
            )
          )
        } catch (e: Throwable) {
          // Anything transform throws is caught here and delivered as Left(e).
          Left(e)
        }
        // unwrap the nested result; a thrown error or an inner failure both end up as Left
        val flattened: Either<Throwable, Any?> = when (either) {
          is Left -> either
          is Right -> either.value
        }
        // If transform recovered from a failure, replaceResult receives inner while it is still a
        // Left.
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
