/*
 * Wraps an upstream processor so that a user transform sees its outcome, success or failure, as a
 * plain Either and may replace it. An upstream success is reduced to its bare result first. A Left
 * returned by transform reaches callback unchanged. A Right is passed, with the upstream outcome,
 * to replaceResult. An exception thrown by transform is delivered as Left.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.flatMap as flatBind
import kotlin.Unit

internal class CallbackStep<Ctx, Result>(
  private val upstream: Processor<Ctx, Result>,
  private val transform: (AuthContext, Either<Throwable, Result>) -> Either<Throwable, Result>
) : Processor<Ctx, Result> {

  override fun invoke(
    success: ProcessorSuccess<Ctx>,
    ctx: AuthContext,
    androidContext: Context,
    callback: (Either<Throwable, ProcessorSuccess<Result>>) -> Unit
  ): Disposable {
    // Created before upstream is called because the callback checks it, and upstream may answer
    // synchronously inside that call.
    val disposable = CompositeDisposable()

    disposable.addOrDispose(upstream(success, ctx, androidContext) { result ->
      if (!disposable.isDisposed) {
        callback(try {
          val newResult = transform(ctx, when (result) {
            is Right -> Right(result.value.result)
            is Left -> result
          })
          Right(newResult)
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
