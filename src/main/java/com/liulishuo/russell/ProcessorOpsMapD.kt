/*
 * Replaces the input result with the transform's output before calling upstream, using withResult.
 * If the transform throws, upstream is skipped, and the error is wrapped with the input's
 * descriptors before the callback gets it.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

class ProcessorOpsMapD<A, B>(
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

    // Any throwable counts, including a cast failure caused by the erased B inside the transform,
    // and each ends up as a Left.
    val attempt: Either<Throwable, A> = try {
      Right(transform(ctx, input.result as B))
    } catch (e: Throwable) {
      Left(e)
    }
    val mapped: Either<Throwable, A> = when (attempt) {
      is Right -> attempt
      is Left -> Left(ProcessorException.wrapCause(attempt.value, input.descriptors))
    }

    // On success the disposer returned by upstream is passed on unchanged, and on failure the one
    // from getDisposed is returned.
    return when (mapped) {
      is Left -> wrappedCallback(Left(mapped.value))
      is Right -> upstream(input.withResult(mapped.value), ctx, androidCtx, callback)
    }
  }
}
