/*
 * Runs a synchronous transform on the incoming result and then passes the new result to a
 * following callback-based step. The transform runs before the step starts. If the transform
 * throws, the error is wrapped with the input's descriptors, delivered to the callback at once,
 * and the step is never called. On success the step's own cancel function is returned unchanged.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed

class ProcessorOps50<Input, Output, Final>(
    private val step: (ProcessorSuccess<Output>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Final>>) -> Unit) -> () -> Unit,
    private val transform: (context: AuthContext, input: Input) -> Output
) : (ProcessorSuccess<Input>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Final>>) -> Unit) -> () -> Unit {

    override operator fun invoke(
        success: ProcessorSuccess<Input>,
        authContext: AuthContext,
        androidContext: Context,
        callback: (Either<Throwable, ProcessorSuccess<Final>>) -> Unit
    ): () -> Unit {

        // Reports a failure right away and returns the value of getDisposed() as the cancel
        // handle, because no step was started that could be cancelled.
        val fail: (Either<Throwable, ProcessorSuccess<Final>>) -> () -> Unit = { result ->
            callback(result)
            getDisposed()
        }

        val transformed: Either<Throwable, Output> = try {
            Right(transform(authContext, success.result))
        } catch (throwable: Throwable) {
            Left(throwable)
        }

        // For example, if transform throws e, the callback receives
        // Left(ProcessorException.wrapCause(e, success.descriptors)).
        val checked: Either<Throwable, Output> = when (transformed) {
            is Right -> transformed
            is Left -> Left(ProcessorException.wrapCause(transformed.value, success.descriptors))
        }

        return when (checked) {
            is Left -> fail(Left(checked.value))
            is Right -> step(success.withResult(checked.value), authContext, androidContext, callback)
        }

    }

}
