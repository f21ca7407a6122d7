/*
 * Runs a processor and routes its result, whether it is a value or an error, through transform
 * before calling p4. The returned CompositeDisposable holds the inner processor's disposable.
 * Callbacks that arrive after it is disposed are skipped, so p4 is not called.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Disposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class AndThenSecondProcessor(
  private val processor: (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> Disposable,
  private val transform: (AuthContext, Either<Throwable, Any?>) -> Either<Throwable, Any?>
) : (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> Disposable {

  override fun invoke(
    p1: ProcessorSuccess<Any?>,
    p2: AuthContext,
    p3: Context,
    p4: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): Disposable {
    return CompositeDisposable().also { composite ->
      composite.addOrDispose(
        processor(
          p1,
          p2,
          p3
        ) { innerResult ->
          if (!composite.isDisposed) {
            // An exception thrown by transform is caught here and becomes Left(cause), the same as
            // a Left that transform returns.
            val transformed: Either<Throwable, Either<Throwable, Any?>> = try {
              // The ProcessorSuccess wrapper is stripped, so transform only sees the result value
              // or the Throwable.
              val inner: Either<Throwable, Any?> = when (innerResult) {
                is Right -> Right(innerResult.value.result)
                is Left -> innerResult
              }
              // Because transform is given a Left as well, it can replace a failure with a success
              // value.
              Right(transform(p2, inner))
            } catch (cause: Throwable) {
              Left(cause)
            }
            val flattened: Either<Throwable, Any?> = when (transformed) {
              is Left -> transformed
              is Right -> transformed.value
            }
            // A success value is put back into a ProcessorSuccess through innerResult.withSuccess,
            // which is built from the inner outcome and not from p1.
            val transformedResult: Either<Throwable, ProcessorSuccess<Any?>> = when (flattened) {
              is Left -> flattened
              is Right -> innerResult.withSuccess(flattened.value)
            }

            p4(transformedResult)
          }
        }
      )
    }
  }
}
