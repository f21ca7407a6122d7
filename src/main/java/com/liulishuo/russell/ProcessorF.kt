/*
 * Helpers for writing processor functions. One passes a lambda through unchanged, one wraps it in
 * a new lambda, and one builds a processor that fails at once.
 */
package com.liulishuo.russell

import android.content.Context

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.disposed

object ProcessorF {

    /**
     * Lets a processor lambda be written as ProcessorF { success, context, android, callback -> }.
     */
    operator fun <T, R> invoke(
            process: (ProcessorSuccess<T>, AuthContext, Context, callback: (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit
    ): (ProcessorSuccess<T>, AuthContext, Context, callback: (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit = process

    /**
     * crossinline is required because process is called from inside the returned lambda, not
     * directly in the inlined body.
     */
    inline fun <T, R> fromProcess(
            crossinline process: (ProcessorSuccess<T>, AuthContext, Context, callback: (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit
    ): (ProcessorSuccess<T>, AuthContext, Context, callback: (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit =
            { p0, p1, p2, p3 ->
                process(p0, p1, p2, p3)
            }

    /**
     * error() runs on every invocation and is wrapped with the incoming step's descriptors. The
     * callback fires before returning, and disposed comes back because nothing remains to cancel.
     */
    inline fun <T, R> fromError(
            crossinline error: () -> Throwable
    ): (ProcessorSuccess<T>, AuthContext, Context, callback: (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit =
            { processorSuccess, _, _, callback ->
                callback(Left(ProcessorException.wrapCause(error(), processorSuccess.descriptors)))
                disposed
            }
}
