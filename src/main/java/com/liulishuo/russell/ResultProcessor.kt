/*
 * Adapts a processor's input. transform converts the incoming result, and only a successful
 * conversion starts the wrapped processor.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

class ResultProcessor<T, R, U>(
    private val processor: (ProcessorSuccess<R>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<U>>) -> Unit) -> () -> Unit,
    private val transform: (AuthContext, T) -> R
) : (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<U>>) -> Unit) -> () -> Unit {

    override fun invoke(
        success: ProcessorSuccess<T>,
        authContext: AuthContext,
        context: Context,
        callback: (Either<Throwable, ProcessorSuccess<U>>) -> Unit
    ): () -> Unit {
        // Reports a failure and hands back a disposer with nothing left to cancel.
        val onError: (Either<Throwable, ProcessorSuccess<U>>) -> () -> Unit = {
            callback(it)
            getDisposed()
        }
        // A Throwable from transform is caught here, so a bad conversion goes to the callback
        // rather than out of invoke.
        val result: Either<Throwable, R> = try {
            Right(transform(authContext, success.result))
        } catch (e: Throwable) {
            Left(e)
        }
        // Tags the failure with the input's descriptors. For example, a transform that throws
        // IllegalArgumentException reaches the callback as Left of
        // ProcessorException.wrapCause(that exception, success.descriptors).
        val wrapped: Either<Throwable, R> = when (result) {
            is Right -> result
            is Left -> Left(ProcessorException.wrapCause(result.value, success.descriptors))
        }
        // On failure the callback runs synchronously and getDisposed() is returned, since nothing
        // was started. On success the processor's own disposer is returned.
        return when (wrapped) {
            is Left -> onError(Left(wrapped.value))
            is Right -> processor(success.withResult(wrapped.value), authContext, context, callback)
        }
    }
}
