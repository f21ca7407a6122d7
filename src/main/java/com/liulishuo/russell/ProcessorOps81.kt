/*
 * Builds a processor that rewrites the incoming B result with a mapper of the same type and then
 * runs a wrapped processor on it, passing its C output straight to the caller. The input keeps
 * type B, so only the value changes.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

class ProcessorOps81<B, C> internal constructor(
  private val wrapped: (ProcessorSuccess<B>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<C>>) -> Unit) -> () -> Unit,
  private val endomorphicMapper: (AuthContext, B) -> B
) : (ProcessorSuccess<B>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<C>>) -> Unit) -> () -> Unit {

  override fun invoke(
    input: ProcessorSuccess<B>,
    context: AuthContext,
    activityCtx: Context,
    callback: (Either<Throwable, ProcessorSuccess<C>>) -> Unit
  ): () -> Unit {
    // reports the outcome and hands back an already disposed handle
    val fail: (Either<Throwable, ProcessorSuccess<C>>) -> () -> Unit = {
      callback(it)
      getDisposed()
    }
    // Mapper errors never reach wrapped. They are wrapped with input.descriptors and reported
    // synchronously, and the caller gets the handle from getDisposed.
    val mapped: Either<Throwable, B> = try {
      Right(endomorphicMapper(context, input.result))
    } catch (e: Throwable) {
      Left(e)
    }
    // A Right forwards callback to wrapped unchanged.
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
