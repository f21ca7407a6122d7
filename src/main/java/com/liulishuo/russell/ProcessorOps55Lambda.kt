package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ProcessorOps55Lambda<Source, Input, Output>(
    private val disposable: CompositeDisposable,
    private val success: ProcessorSuccess<Source>,
    private val context: AuthContext,
    private val androidContext: Context,
    private val callback: (Either<Throwable, ProcessorSuccess<Output>>) -> Unit,
    private val outer: ProcessorOps55<Source, Input, Output>
) : (Either<Throwable, ProcessorSuccess<Input>>) -> Unit {

    /**
     * Feeds every outcome of the inner step, whether success or failure, through the outer
     * ProcessorOps55's transform, so that transform can recover from an error or reject a result.
     * A single outcome then goes to the downstream callback, and none at all if the shared
     * composite was disposed first.
     */
    override operator fun invoke(inner: Either<Throwable, ProcessorSuccess<Input>>) {
        // After cancellation the inner outcome is discarded and the callback is skipped.
        if (disposable.isDisposed) return
        // any throwable from the transform is turned into a Left
        val attempt: Either<Throwable, Either<Throwable, Output>> = try {
            val transform = outer.transform
            val input: Either<Throwable, Input> = when (inner) {
                is Right -> Right(inner.value.result)
                is Left -> inner
            }
            // Unlike the ProcessorOps51 path, transform is called even when inner is a Left.
            Right(transform(context, input))
        } catch (throwable: Throwable) {
            Left(throwable)
        }
        val flattened: Either<Throwable, Output> = when (attempt) {
            is Left -> attempt
            is Right -> attempt.value
        }
        // For example, a transform that throws e gives Left(e), while a Right(v) from transform
        // becomes inner.replaceResult(v) before reaching the callback.
        val result: Either<Throwable, ProcessorSuccess<Output>> = when (flattened) {
            is Left -> flattened
            is Right -> inner.replaceResult(flattened.value)
        }
        callback(result)
    }

}
