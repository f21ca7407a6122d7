package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.disposed

/**
 * Applies transform to the incoming result before step runs; step only runs when transform
 * succeeds.
 */
internal class ProcessorOps70(
  private val step: Processor,
  private val transform: (authContext: AuthContext, result: Any?) -> Any?
) : Processor {

  override fun invoke(
    success: ProcessorSuccess,
    authContext: AuthContext,
    androidContext: Context,
    callback: (Either<Throwable, ProcessorSuccess>) -> Unit
  ): () -> Unit {
    // A throw from transform is wrapped with the success's descriptors, so the error names where
    // it failed.
    val next = attempt { transform(authContext, success.result) }.mapLeft { cause ->
      ProcessorException.wrapCause(cause, success.descriptors)
    }
    // a failure is reported right away and yields an already disposed handle
    return next.fold({
      callback(Left(it))
      disposed
    }, {
      // Step gets the transformed result and its handle is returned, so disposal reaches the step.
      step(success.withResult(it), authContext, androidContext, callback)
    })
  }
}
