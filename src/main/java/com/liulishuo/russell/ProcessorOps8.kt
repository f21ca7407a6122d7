/*
 * Builds a processor that first maps the incoming result from A to B and then hands the mapped
 * input to a wrapped processor that expects B. The mapping runs synchronously inside invoke,
 * before the wrapped processor starts.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

class ProcessorOps8<A, B, C> internal constructor(
  private val wrapped: (ProcessorSuccess<B>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<C>>) -> Unit) -> () -> Unit,
  private val mapper: (AuthContext, A) -> B
) : (ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<C>>) -> Unit) -> () -> Unit {

  override fun invoke(
    input: ProcessorSuccess<A>,
    context: AuthContext,
    activityCtx: Context,
    callback: (Either<Throwable, ProcessorSuccess<C>>) -> Unit
  ): () -> Unit {
    // reports the outcome and hands back an already disposed handle
    val fail: (Either<Throwable, ProcessorSuccess<C>>) -> () -> Unit = {
      callback(it)
      getDisposed()
    }
    // If mapper throws, the error is wrapped with the input's descriptors and callback fires
    // before invoke returns, so wrapped is never called.
    val mapped: Either<Throwable, B> = try {
      Right(mapper(context, input.result))
    } catch (e: Throwable) {
      Left(e)
    }
    // On success, wrapped's own handle is returned, so disposal goes straight to it.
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
