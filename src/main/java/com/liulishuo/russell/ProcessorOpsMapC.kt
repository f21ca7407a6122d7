/*
 * Applies the transform to the input result, and on success runs upstream on a copy holding the
 * new value made by withResult. On failure the error is wrapped with the input's descriptors and
 * sent to the callback without starting upstream.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

class ProcessorOpsMapC<A, B>(
  private val upstream: (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit,
  private val transform: (AuthContext, B) -> A
) : (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit {
  override fun invoke(
    input: ProcessorSuccess<Any?>,
    ctx: AuthContext,
    androidCtx: Context,
    callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): () -> Unit {

    // Sends the failure to the callback at once and returns a disposer from getDisposed, since
    // upstream was never called.
    val wrappedCallback: (Either<Throwable, ProcessorSuccess<Any?>>) -> () -> Unit = { c ->
      callback(c)
      getDisposed()
    }

    val attempt: Either<Throwable, A> = try {
      Right(transform(ctx, input.result as B))
    } catch (e: Throwable) {
      Left(e)
    }
    val mapped: Either<Throwable, A> = when (attempt) {
      is Right -> attempt
      is Left -> Left(ProcessorException.wrapCause(attempt.value, input.descriptors))
    }

    // Upstream gets the original callback directly, so its results are not touched again here.
    return when (mapped) {
      is Left -> wrappedCallback(Left(mapped.value))
      is Right -> upstream(input.withResult(mapped.value), ctx, androidCtx, callback)
    }
  }
}
