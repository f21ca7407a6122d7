/*
 * Lets a transform inspect and rewrite the upstream outcome. An upstream success is reduced to its
 * bare result before transform sees it. A Left returned by transform is delivered as is, and a
 * Right is recombined with the upstream outcome by replaceResult. An exception thrown by transform
 * is delivered as Left.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.flatMap as flatBind

internal class DirectCallbackStep<Ctx, Result>(
  private val upstream: Processor<Ctx, Result>,
  private val transform: (AuthContext, Either<Throwable, Result>)
    -> Either<Throwable, Result>
) : Processor<Ctx, Result> {

  override fun invoke(
    success: ProcessorSuccess<Ctx>,
    ctx: AuthContext,
    androidContext: Context,
    callback: (Either<Throwable, ProcessorSuccess<Result>>) -> Unit
  ): Disposable {
    val disposable = CompositeDisposable()

    disposable.addOrDispose(upstream(success, ctx, androidContext) { value ->
      if (!disposable.isDisposed) {
        callback(try {
          Right(transform(ctx, when (value) {
            is Right -> Right(value.value.result)
            is Left -> value
          }))
        } catch (t: Throwable) {
          Left(t)
        }.flatBind {
          /**
          * If user already intercepted a failure, do nothing
          * Otherwise, wrap (success wrapping)
           */
          when (it) {
            is Left -> it
            is Right -> replaceResult(value, it.value)
          }
        })
      }
    })

    return disposable
  }
}
