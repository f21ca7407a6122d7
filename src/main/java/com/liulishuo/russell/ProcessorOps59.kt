/*
 * Runs transform on the current result first and the step afterwards, giving the step
 * param.withResult of the transformed value and returning the step's own cancel handle. If
 * transform throws, the step is skipped and the failure is delivered to the callback before invoke
 * returns.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

class ProcessorOps59(
        private val step: (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> (() -> Unit),
        private val transform: (AuthContext, Any?) -> Any?
) : (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> (() -> Unit) {
    override fun invoke(param: ProcessorSuccess<Any?>, param2: AuthContext, param3: Context, param4: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit): () -> Unit {
        // reports the failure and hands back an already disposed handle
        val onError: (Either<Throwable, ProcessorSuccess<Any?>>) -> (() -> Unit) = {
            param4(it)
            getDisposed()
        }
        return with(
                try {
                    Right(transform(param2, param.result))
                } catch (exception: Throwable) {
                    Left(exception)
                }.let {
                    // Failures carry the incoming descriptors, added by
                    // ProcessorException.wrapCause.
                    when (it) {
                        is Right<*> -> it
                        is Left<*> -> Left(ProcessorException.wrapCause(it.value as Throwable, param.descriptors))
                    }
                }
        ) {
            // For example, with result 2 and transform returning 4, step receives
            // param.withResult(4); a null from transform is passed on as the result too.
            when (this) {
                is Left<*> -> onError(Left(value as Throwable))
                is Right<*> -> step(param.withResult(value), param2, param3, param4)
            }
        }
    }
}
