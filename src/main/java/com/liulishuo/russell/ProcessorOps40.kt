/*
 * Runs a synchronous pre-step on the incoming result and starts the wrapped operation only if that
 * pre-step succeeds. transform runs on the caller's thread before operation is touched. A failure
 * goes at once to the callback through ProcessorOps40Lambda, and in that case the operation never
 * starts.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Applies [transform] to the input result before running [operation]; a failure of [transform]
 * is wrapped with the descriptors and passed to the callback.
 */
internal class ProcessorOps40(
    private val operation: (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit,
    private val transform: (AuthContext, Any?) -> Any?
) : (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit {
    override fun invoke(
        success: ProcessorSuccess<Any?>,
        context: AuthContext,
        androidContext: Context,
        callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
    ): () -> Unit {
        // This is created on both paths but is invoked only when transform fails.
        val disposed = ProcessorOps40Lambda(callback)
        val attempt: Either<Throwable, Any?> =
            try {
                // Any Throwable from transform is caught here rather than thrown out of invoke.
                Right(transform(context, success.result))
            } catch (e: Throwable) {
                Left(e)
            }
        val result: Either<Throwable, Any?> = when (attempt) {
            is Right -> attempt
            is Left -> {
                // The cause is passed to wrapCause together with success.descriptors, so the error
                // the caller sees is built from this step's descriptors.
                val processorException = ProcessorException.wrapCause(attempt.value, success.descriptors)
                Left(processorException)
            }
        }
        // On failure the callback runs immediately and the imported disposed handle is returned.
        // On success, operation gets success.withResult(v) and the original callback, and
        // operation's own cancel handle is returned.
        return when (result) {
            is Left -> disposed(Left(result.value))
            is Right ->
                operation(success.withResult(result.value), context, androidContext, callback)
        }
    }
}
