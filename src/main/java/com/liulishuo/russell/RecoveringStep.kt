/*
 * Maps the result of an upstream success through mapper and forwards it. Failures from upstream or
 * from mapper reach callback as Left, and delivery stops once the returned disposable is disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.flatMap
import com.liulishuo.russell.internal.flatMap as flatBind

internal class RecoveringStep<Ctx, Result>(
  private val upstream: Processor<Ctx, Result>,
  private val mapper: (AuthContext, Result) -> Result
) : Processor<Ctx, Result> {

  override fun invoke(
    success: ProcessorSuccess<Ctx>,
    ctx: AuthContext,
    androidContext: Context,
    callback: (Either<Throwable, ProcessorSuccess<Result>>) -> Unit
  ): Disposable {
    val disposable = CompositeDisposable()

    disposable.addOrDispose(upstream(success, ctx, androidContext) { result ->
      if (!disposable.isDisposed) {
        callback(try {
          Right(when (result) {
            is Right -> Right(result.value.result)
            is Left -> result
          }.flatMap {
            // A mapper exception becomes Left here. For an upstream Right holding result r, the
            // flow is Right(r), then mapper, then either Left(t), delivered as is, or
            // Right(mapped), passed to replaceResult with the upstream outcome.
            try {
              Right(mapper(ctx, it))
            } catch (t: Throwable) {
              Left(t)
            }
          })
        } catch (t: Throwable) {
          Left(t)
        }.flatBind {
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
