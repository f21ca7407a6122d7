/*
 * Builds a processor that maps the incoming result from A to B before running a wrapped processor
 * that both takes and yields B. The mapping runs synchronously inside invoke.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

class ProcessorOps80<A, B> internal constructor(
  private val wrapped: (ProcessorSuccess<B>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit,
  private val mapper: (AuthContext, A) -> B
) : (ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit {

  override fun invoke(
    input: ProcessorSuccess<A>,
    context: AuthContext,
    activityCtx: Context,
    callback: (Either<Throwable, ProcessorSuccess<B>>) -> Unit
  ): () -> Unit {
    // reports the outcome and hands back an already disposed handle
    val fail: (Either<Throwable, ProcessorSuccess<B>>) -> () -> Unit = {
      callback(it)
      getDisposed()
    }
    // A throwing mapper becomes a Left that is wrapped in ProcessorException with the input's
    // descriptors and reported through fail before invoke returns, so wrapped never starts.
    val mapped: Either<Throwable, B> = try {
      Right(mapper(context, input.result))
    } catch (e: Throwable) {
      Left(e)
    }
    // On success, the handle returned is wrapped's own.
    return when (mapped) {
      is Left -> ProcessorException.wrap(mapped.value, input.descriptors).let { cause ->
        fail(Left(cause))
      }
      is Right -> mapped.value.let { nextInput ->
        wrapped(input.withResult(nextInput), context, activityCtx, callback)
      }
    }
  }

}
