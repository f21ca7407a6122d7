/*
 * Receives the inner step's outcome, maps a successful result through the outer ProcessorOps51's
 * transform, and passes a single result to the downstream callback unless the shared composite is
 * already disposed. A failure from the inner step passes through untouched. A throw from transform
 * becomes a Left carrying that throwable as is, without ProcessorException wrapping.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ProcessorOps51Callback<Source, Input, Output>(
    private val disposable: CompositeDisposable,
    private val success: ProcessorSuccess<Source>,
    private val context: AuthContext,
    private val androidContext: Context,
    private val callback: (Either<Throwable, ProcessorSuccess<Output>>) -> Unit,
    private val outer: ProcessorOps51<Source, Input, Output>
) : (Either<Throwable, ProcessorSuccess<Input>>) -> Unit {

    override operator fun invoke(inner: Either<Throwable, ProcessorSuccess<Input>>) {
        // A disposed composite means the chain was cancelled, so the outcome is dropped and
        // callback is not called.
        if (disposable.isDisposed) return
        // any throwable from the transform is turned into a Left
        val attempt: Either<Throwable, Either<Throwable, Output>> = try {
            val input: Either<Throwable, Input> = when (inner) {
                is Right -> Right(inner.value.result)
                is Left -> inner
            }
            val output: Either<Throwable, Output> = when (input) {
                is Right -> Right(outer.transform(context, input.value))
                is Left -> input
            }
            Right(output)
        } catch (throwable: Throwable) {
            Left(throwable)
        }
        val flattened: Either<Throwable, Output> = when (attempt) {
            is Left -> attempt
            is Right -> attempt.value
        }
        // For example, an inner Right whose result is 3, with a transform returning "3", gives
        // inner.replaceResult("3"). An inner Left(e) gives Left(e), and transform is never run.
        val result: Either<Throwable, ProcessorSuccess<Output>> = when (flattened) {
            is Left -> flattened
            is Right -> inner.replaceResult(flattened.value)
        }
        callback(result)
    }

}
