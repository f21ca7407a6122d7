/*
 * Applies transform to the incoming result before the wrapped processor runs. If transform throws,
 * the processor is never invoked. The exception is wrapped with p1's descriptors through
 * ProcessorException.wrapCause and given to p4 right away.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Disposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

internal class MapSuccessProcessor(
  private val processor: (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> Disposable,
  private val transform: (AuthContext, Any?) -> Any?
) : (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> Disposable {

  override fun invoke(
    p1: ProcessorSuccess<Any?>,
    p2: AuthContext,
    p3: Context,
    p4: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): Disposable {
    // Reports the failure synchronously and returns getDisposed(), so this branch has the same
    // return type as the processor branch.
    val onFailure = { failure: Either<Throwable, ProcessorSuccess<Any?>> ->
      p4(failure)
      getDisposed()
    }
    val transformed: Either<Throwable, Any?> = try { // make sure throwing `transform` is protected
      Right(transform(p2, p1.result))
    } catch (cause: Throwable) {
      Left(cause)
    }
    // Only a failure gains descriptor context, becoming Left(wrapCause(exception,
    // p1.descriptors)); a success passes through unchanged.
    val wrapped: Either<Throwable, Any?> = when (transformed) {
      is Right -> transformed
      is Left -> Left(ProcessorException.wrapCause(transformed.value, p1.descriptors))
    }
    // On success, the processor receives p1 with its descriptors kept and only its result
    // replaced, along with the unchanged p2, p3 and p4.
    return when (wrapped) {
      // do not invoke `processor` if transform fails
      is Left -> onFailure(Left(wrapped.value))
      is Right -> processor(
        p1.withResult(wrapped.value),
        p2,
        p3,
        p4
      )
    }
  }
}
