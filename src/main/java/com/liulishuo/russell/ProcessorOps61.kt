/*
 * Runs transform on the incoming result first and only then calls next, so this step finishes
 * before the rest of the chain starts. If transform throws, the error is wrapped by
 * ProcessorException.wrapCause with the success's descriptors and sent to the callback at once,
 * and an empty disposer is returned. If it returns a value, withResult puts that value into the
 * success and next runs with the same contexts and callback.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ProcessorOps61(
        internal val next: (ProcessorSuccess<*>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<*>>) -> Unit) -> () -> Unit,
        internal val transform: (AuthContext, Any?) -> Any?)
    : (ProcessorSuccess<*>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<*>>) -> Unit) -> () -> Unit {

    override fun invoke(success: ProcessorSuccess<*>,
                        authContext: AuthContext,
                        androidContext: Context,
                        callback: (Either<Throwable, ProcessorSuccess<*>>) -> Unit): () -> Unit {
        // a failure is handed straight to the callback, leaving nothing to dispose
        val fail: (Either<Throwable, ProcessorSuccess<*>>) -> () -> Unit = { callback(it); {} }
        var either: Either<Throwable, Any?> = try {
            Right(transform(authContext, success.result))
        } catch (e: Throwable) {
            Left(e)
        }
        // Only a failure gets the descriptors attached, and a Right passes through unchanged.
        // Example: transform throwing becomes Left(wrapCause(e, descriptors)).
        either = when (either) {
            is Right -> either
            is Left -> Left(ProcessorException.wrapCause(either.value, success.descriptors))
        }
        return when (either) {
            is Left -> fail(Left(either.value))
            is Right -> next(success.withResult(either.value), authContext, androidContext, callback)
        }
    }
}
