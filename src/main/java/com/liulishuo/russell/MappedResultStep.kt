package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.disposed

/**
 * A step that monadically changes its success (with or without a change in result type)
 */
internal class MappedResultStep<Ctx, FromAuth, ToAuth, Result, CtxFrom, CtxTo>(
  private val upstream: Processor<FromAuth, Result>,
  private val transform: (AuthContext, ToAuth) -> FromAuth
) : Processor<ToAuth, Result> {

  override fun invoke(
    success: ProcessorSuccess<ToAuth>,
    ctx: AuthContext,
    androidContext: Context,
    callback: (Either<Throwable, ProcessorSuccess<Result>>) -> Unit
  ): Disposable {
    // On success the upstream disposable is returned as is, with no extra wrapper.
    return (try {
      // The transform runs before upstream is called; any throw is wrapped with the current
      // descriptors and upstream never runs.
      Right(transform(ctx, success.result))
    } catch (t: Throwable) {
      Left(ProcessorException.wrapCause(t, success.descriptors))
    } as Either<Throwable, FromAuth>).let { result ->
      when (result) {
        is Left -> {
          // A transform failure is reported synchronously, so the caller sees the callback before
          // invoke returns.
          callback(result)
          // the failure is already delivered, nothing is left to cancel
          disposed
        }
        is Right -> upstream(success.withResult(result.value), ctx, androidContext, callback)
      }
    }
  }
}
