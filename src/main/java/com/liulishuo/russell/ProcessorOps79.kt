/*
 * Runs a wrapped processor and lets a mapper rewrite its whole outcome, success or failure, into
 * an Either of B. The wrapped processor starts during invoke, its report goes through mapper to
 * the caller's callback, and the composite holding wrapped's handle is what invoke returns.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ProcessorOps79<A, B, C> internal constructor(
  private val wrapped: (ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<C>>) -> Unit) -> () -> Unit,
  private val mapper: (AuthContext, Either<Throwable, C>) -> Either<Throwable, B>
) : (ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit {

  override fun invoke(
    input: ProcessorSuccess<A>,
    context: AuthContext,
    activityCtx: Context,
    callback: (Either<Throwable, ProcessorSuccess<B>>) -> Unit
  ): () -> Unit {
    val composite = CompositeDisposable()

    // Reports after disposal are ignored, and exceptions thrown by mapper are caught into Left.
    wrapped(input, context, activityCtx) { inner ->
      if (!composite.isDisposed) {
        val mapped: Either<Throwable, B> = try {
          val results: Either<Throwable, C> = when (inner) {
            is Right -> Right(inner.value.result)
            is Left -> inner
          }
          // Mapper is called for Left outcomes too, so it decides what a failure turns into as
          // well as a success.
          mapper(context, results)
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
