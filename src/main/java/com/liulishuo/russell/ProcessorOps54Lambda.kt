/*
 * Applies the outer ProcessorOps54's Either-to-Either transform to whatever the inner step
 * reports, so a Left can be turned into a Right and a Right into a Left. The outcome is delivered
 * once to the downstream callback, unless the shared composite has already been disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ProcessorOps54Lambda<Source, Input, Output>(
    private val disposable: CompositeDisposable,
    private val success: ProcessorSuccess<Source>,
    private val context: AuthContext,
    private val androidContext: Context,
    private val callback: (Either<Throwable, ProcessorSuccess<Output>>) -> Unit,
    private val outer: ProcessorOps54<Source, Input, Output>
) : (Either<Throwable, ProcessorSuccess<Input>>) -> Unit {

    override operator fun invoke(inner: Either<Throwable, ProcessorSuccess<Input>>) {
        // A disposed composite signals cancellation, so nothing is delivered.
        if (disposable.isDisposed) return
        // any throwable from the transform is turned into a Left
        val attempt: Either<Throwable, Either<Throwable, Output>> = try {
            val transform = outer.transform
            val input: Either<Throwable, Input> = when (inner) {
                is Right -> Right(inner.value.result)
                is Left -> inner
            }
            // transform runs for both cases, and a Left input is passed to it unchanged.
            Right(transform(context, input))
        } catch (throwable: Throwable) {
            Left(throwable)
        }
        val flattened: Either<Throwable, Output> = when (attempt) {
            is Left -> attempt
            is Right -> attempt.value
        }
        // For example, if inner is Left(e) and transform returns Left(x), the callback receives
        // Left(x). A Right from transform is mapped back through inner.replaceResult.
        val result: Either<Throwable, ProcessorSuccess<Output>> = when (flattened) {
            is Left -> flattened
            is Right -> inner.replaceResult(flattened.value)
        }
        callback(result)
    }

}
