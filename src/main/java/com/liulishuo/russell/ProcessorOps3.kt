package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

/**
 * Runs transform on the incoming result before op, instead of after it; op only starts if
 * transform succeeds.
 */
internal class ProcessorOps3(
  private val op: (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit,
  private val transform: (AuthContext, Any?) -> Any?
) : (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit {
  override fun invoke(
    success: ProcessorSuccess<Any?>,
    context: AuthContext,
    android: Context,
    callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): () -> Unit {
    // Reports a failure and returns an already disposed handle, since no work was started.
    val function: (Either<Throwable, ProcessorSuccess<Any?>>) -> () -> Unit = {
      callback(it)
      getDisposed()
    }
    var either: Either<Throwable, Any?>
    try {
      either = transform(context, success.result).let(::Right)
    } catch (t: Throwable) {
      either = Left(t)
    }
    // A throw from transform is wrapped with the step descriptors, so the error says which
    // processor failed.
    return when (either) {
      is Left -> ProcessorException.wrapCause(either.value, success.descriptors).let(::Left)
      is Right -> either
    }.run {
      when (this) {
        is Left -> function(this)
        is Right -> op(
          success.withResult(value),
          context,
          android,
          callback
        )
      }
    }
  }
}
