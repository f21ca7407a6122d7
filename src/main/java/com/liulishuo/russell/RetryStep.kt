/*
 * Wraps a step so that a failure starts a second step built from the error, and that step's result
 * goes to the original callback. The handles of the first step and the recovery step are gathered
 * in one CompositeDisposable, which is returned to the caller.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class RetryStep(
    private val step: SingleStep<Any?, Any?>,
    private val transform: (AuthContext, Throwable, Context) -> (AuthContext, Unit, Context, (Either<Throwable, Any?>) -> Unit) -> () -> Unit
) : SingleStep<Any?, Any?> {
    override fun AuthContext.invoke(
        input: Any?,
        android: Context,
        callback: (Either<Throwable, Any?>) -> Unit
    ): () -> Unit {
        // The container is created before the step runs, because the step may call back
        // synchronously and the failure handler needs it.
        val disposable = CompositeDisposable()
        val err = with(step) {
            this@invoke.invoke(input, android) { either ->
                when (either) {
                    is Left -> {
                        // On failure, the step built by transform runs with Unit input unless already disposed
                        val throwable = either.value as Throwable
                        // If the caller has already disposed the chain, no recovery step starts
                        // and the callback is never called for this failure.
                        if (!disposable.isDisposed) {
                            val handler = transform(this@invoke, throwable, android)
                            val disp = handler(this@invoke, Unit, android, callback)
                            disposable.addOrDispose(disp)
                        }
                    }
                    is Right -> callback(Right(either.value))
                }
            }
        }
        // The first step's handle is added only after that step returns, so the recovery handle
        // may already be in the container if the step failed synchronously.
        disposable.addOrDispose(err)
        return disposable
    }
}
