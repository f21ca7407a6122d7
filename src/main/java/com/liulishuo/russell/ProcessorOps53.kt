/*
 * Applies transform synchronously to the incoming result and continues with step on
 * success.withResult(...) only if it succeeds. A failure is wrapped by
 * ProcessorException.wrapCause with the input's descriptors and reported through a
 * ProcessorOps53Lambda. That lambda calls the callback right away and returns the value of
 * getDisposed(), because the step never starts.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ProcessorOps53<Input, Output, Final>(
    private val step: (ProcessorSuccess<Output>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Final>>) -> Unit) -> () -> Unit,
    private val transform: (context: AuthContext, input: Input) -> Output
) : (ProcessorSuccess<Input>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Final>>) -> Unit) -> () -> Unit {

    override operator fun invoke(
        success: ProcessorSuccess<Input>,
        authContext: AuthContext,
        androidContext: Context,
        callback: (Either<Throwable, ProcessorSuccess<Final>>) -> Unit
    ): () -> Unit {

        val fail = ProcessorOps53Lambda(callback)

        val transformed: Either<Throwable, Output> = try {
            Right(transform(authContext, success.result))
        } catch (throwable: Throwable) {
            Left(throwable)
        }

        val checked: Either<Throwable, Output> = when (transformed) {
            is Right -> transformed
            is Left -> Left(ProcessorException.wrapCause(transformed.value, success.descriptors))
        }

        // On the success path the step's cancel function is returned directly, with no extra
        // wrapper around it.
        return when (checked) {
            is Left -> fail(Left(checked.value))
            is Right -> step(success.withResult(checked.value), authContext, androidContext, callback)
        }

    }

}
