/*
 * Wraps a processor so that its outcome, success or failure, passes through transform before it
 * reaches the caller's callback p4. Invoking it runs the inner processor with the same inputs and
 * returns a CompositeDisposable holding that processor's disposable. Once the composite is
 * disposed, later inner outcomes are ignored.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Disposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class AndThenProcessor(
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
            // The outer Either records whether transform itself threw, and the inner one is what
            // transform returned; both Left paths end as the same failure below.
            val transformed: Either<Throwable, Either<Throwable, Any?>> = try {
              // A success is reduced to its bare result, e.g. Right(ProcessorSuccess(descriptors,
              // "x")) becomes Right("x"), while a Left is passed on as is.
              val inner: Either<Throwable, Any?> = when (innerResult) {
                is Right -> Right(innerResult.value.result)
                is Left -> innerResult
              }
              // Transform sees failures too, so it may turn a Left into a Right and recover.
              Right(transform(p2, inner))
            } catch (cause: Throwable) {
              Left(cause)
            }
            val flattened: Either<Throwable, Any?> = when (transformed) {
              is Left -> transformed
              is Right -> transformed.value
            }
            // A Right is rebuilt from innerResult via withSuccess, not from p1.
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
