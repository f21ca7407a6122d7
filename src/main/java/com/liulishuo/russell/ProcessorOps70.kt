/*
 * Applies transform to the incoming result synchronously, before the step runs, and then gives the
 * step a copy of the success carrying the new value. When transform fails, its cause is wrapped
 * with the success's descriptors and reported without running the step.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.disposed
import com.liulishuo.russell.internal.tryCatch
import com.liulishuo.russell.internal.leftMap
import com.liulishuo.russell.internal.fold

internal class ProcessorOps70(
  private val step: Processor<Any?, Any?>,
  private val transform: (authContext: AuthContext, result: Any?) -> Any?
) : Processor<Any?, Any?> {

  override fun invoke(
    success: ProcessorSuccess<Any?>,
    authContext: AuthContext,
    androidContext: Context,
    callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): () -> Unit {
    val next = tryCatch { transform(authContext, success.result) }.leftMap { cause ->
      ProcessorException.wrapCause(cause, success.descriptors)
    }
    // a failure is reported right away and yields an already disposed handle
    return next.fold({
      callback(Left(it))
      disposed
    }, {
      // The step's own handle is returned. For example, result 1 mapped to 2 reaches the step as
      // success.withResult(2).
      step(success.withResult(it), authContext, androidContext, callback)
    })
  }
}
