/*
 * Chains a callback-based step with a transform of its result. The step starts at once, and its
 * outcome goes to a ProcessorOps51Callback, which applies transform and forwards the result to the
 * caller's callback. A CompositeDisposable links the two parts, since the callback checks it
 * before reporting.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

class ProcessorOps51<Source, Input, Output>(
    private val step: (ProcessorSuccess<Source>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Input>>) -> Unit) -> () -> Unit,
    internal val transform: (context: AuthContext, input: Input) -> Output
) : (ProcessorSuccess<Source>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Output>>) -> Unit) -> () -> Unit {

    override operator fun invoke(
        success: ProcessorSuccess<Source>,
        authContext: AuthContext,
        androidContext: Context,
        callback: (Either<Throwable, ProcessorSuccess<Output>>) -> Unit
    ): () -> Unit {

        val disposable = CompositeDisposable()
        disposable.addOrDispose(
            step(
                success,
                authContext,
                androidContext,
                ProcessorOps51Callback(
                    disposable,
                    success,
                    authContext,
                    androidContext,
                    callback,
                    this@ProcessorOps51
                )
            )
        )
        // The composite holds the step's cancel function and is what the caller invokes to cancel.
        // The callback reads its isDisposed flag to ignore late results.
        return disposable

    }

}
