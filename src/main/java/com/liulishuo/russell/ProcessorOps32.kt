/*
 * Transforms the incoming result before running the wrapped step, rather than after it. invoke
 * calls transform on success.result, and on success op runs with success.withResult of the new
 * value and receives callback directly, so op's own reports pass through unmodified. If transform
 * throws, op never runs: the error is wrapped with the success's descriptors and reported at once.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

internal class ProcessorOps32(
  private val op: (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit,
  private val transform: (AuthContext, Any?) -> Any?
) : (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit {
  override fun invoke(
    success: ProcessorSuccess<Any?>,
    context: AuthContext,
    android: Context,
    callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
  ): () -> Unit {
    // Reports synchronously and returns getDisposed() as the handle, since op was not started.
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
    // With result "a", a transform returning "A" starts op on success.withResult("A"), and a
    // throwing transform sends wrapCause(e, descriptors) as Left.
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
