/*
 * Maps the current result with the transform before upstream runs, and upstream then receives the
 * new value through withResult. A thrown error is wrapped with the input's descriptors and
 * reported right away, so upstream never runs.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

class ProcessorOpsMapB<A, B>(
  private val upstream: (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit,
  private val transform: (AuthContext, B) -> A
) : (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit {
  override fun invoke(
    input: ProcessorSuccess<Any?>,
    ctx: AuthContext,
    androidCtx: Context,
    callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): () -> Unit {

    val wrappedCallback: (Either<Throwable, ProcessorSuccess<Any?>>) -> () -> Unit = { c ->
      callback(c)
      getDisposed()
    }

    val attempt: Either<Throwable, A> = try {
      // B is erased, so a result of the wrong type fails inside the transform, and the catch then
      // turns that failure into a Left.
      Right(transform(ctx, input.result as B))
    } catch (e: Throwable) {
      Left(e)
    }
    val mapped: Either<Throwable, A> = when (attempt) {
      is Right -> attempt
      is Left -> Left(ProcessorException.wrapCause(attempt.value, input.descriptors))
    }

    // Returns either the disposer from getDisposed after a synchronous error callback or whatever
    // disposer upstream itself returns.
    return when (mapped) {
      is Left -> wrappedCallback(Left(mapped.value))
      is Right -> upstream(input.withResult(mapped.value), ctx, androidCtx, callback)
    }
  }
}
