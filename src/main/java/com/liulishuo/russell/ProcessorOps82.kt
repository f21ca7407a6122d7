/*
 * Wraps a processor that produces C and converts each successful result to B with mapper once it
 * arrives, leaving failures as they are. The wrapped processor is started during invoke, and the
 * composite given its handle is returned for the caller to dispose.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ProcessorOps82<A, B, C> internal constructor(
  private val wrapped: (ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<C>>) -> Unit) -> () -> Unit,
  private val mapper: (AuthContext, C) -> B
) : (ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit {

  override fun invoke(
    input: ProcessorSuccess<A>,
    context: AuthContext,
    activityCtx: Context,
    callback: (Either<Throwable, ProcessorSuccess<B>>) -> Unit
  ): () -> Unit {
    val composite = CompositeDisposable()

    // If the wrapped processor reports after the composite has been disposed, nothing reaches
    // callback.
    wrapped(input, context, activityCtx) { inner ->
      if (!composite.isDisposed) {
        // Any throw from mapper is caught here and delivered as Left(e), without
        // ProcessorException wrapping.
        val mapped: Either<Throwable, B> = try {
          val results: Either<Throwable, C> = when (inner) {
            is Right -> Right(inner.value.result)
            is Left -> inner
          }
          when (results) {
            is Right -> Right(mapper(context, results.value))
            is Left -> results
          }
        } catch (e: Throwable) {
          Left(e)
        }
        // a successful mapping is put back into the original success
        callback(
          when (mapped) {
            is Left -> mapped
            is Right -> inner.withSuccess(mapped.value)
          }
        )
      }
    }.also { composite.addOrDispose(it) }

    return composite
  }

}
