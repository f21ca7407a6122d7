/*
 * Forwards upstream failures untouched and runs mapper only on the result of an upstream success.
 * A value returned by mapper is recombined with the upstream outcome through replaceResult before
 * callback, and an exception from mapper is delivered as Left.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.flatMap
import com.liulishuo.russell.internal.flatMap as flatBind

internal class RecoveringStepAlt<Ctx, Result>(
  private val upstream: Processor<Ctx, Result>,
  private val mapper: (AuthContext, Result) -> Result
) : Processor<Ctx, Result> {

  override fun invoke(
    success: ProcessorSuccess<Ctx>,
    ctx: AuthContext,
    androidContext: Context,
    callback: (Either<Throwable, ProcessorSuccess<Result>>) -> Unit
  ): Disposable {
    // Built before the upstream call because the callback closure reads isDisposed, which may
    // happen synchronously inside that call.
    val disposable = CompositeDisposable()

    disposable.addOrDispose(upstream(success, ctx, androidContext) { result ->
      if (!disposable.isDisposed) {
        callback(try {
          Right(when (result) {
            is Right -> Right(result.value.result)
            is Left -> result
          }.flatMap {
            try {
              Right(mapper(ctx, it))
            } catch (t: Throwable) {
              Left(t)
            }
          })
        } catch (t: Throwable) {
          Left(t)
        }.flatBind {
          /**
           * If user already intercepted a failure, do nothing
           * Otherwise, wrap (success wrapping)
           */
          when (it) {
            is Left -> it
            is Right -> replaceResult(result, it.value)
          }
        })
      }
    })

    return disposable
  }
}
