/*
 * Changes the incoming result with the transform before the upstream processor runs, then hands
 * the new value on through withResult. If the transform throws, upstream is never started, and the
 * error goes straight to the callback.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

class ProcessorOpsMapA<A, B>(
  private val upstream: (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit,
  private val transform: (AuthContext, B) -> A
) : (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit {
  override fun invoke(
    input: ProcessorSuccess<Any?>,
    ctx: AuthContext,
    androidCtx: Context,
    callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): () -> Unit {

    // Used only on the failure path, where it reports the error and returns a disposer from
    // getDisposed because no upstream work exists.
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

    return when (mapped) {
      is Left -> wrappedCallback(Left(mapped.value))
      is Right -> upstream(input.withResult(mapped.value), ctx, androidCtx, callback)
    }
  }
}
