/*
 * Has the same shape as ProcessorOps51. It starts step at once with a ProcessorOps52Callback that
 * applies transform to the step's result, and it collects the step's cancel function in a
 * CompositeDisposable that is returned to the caller.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

class ProcessorOps52<Source, Input, Output>(
    private val step: (ProcessorSuccess<Source>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Input>>) -> Unit) -> () -> Unit,
    internal val transform: (context: AuthContext, input: Input) -> Output
) : (ProcessorSuccess<Source>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Output>>) -> Unit) -> () -> Unit {

    override operator fun invoke(
        success: ProcessorSuccess<Source>,
        authContext: AuthContext,
        androidContext: Context,
        callback: (Either<Throwable, ProcessorSuccess<Output>>) -> Unit
    ): () -> Unit {

        // The same composite is given to the callback, which reads isDisposed to drop results that
        // arrive after the caller cancels.
        val disposable = CompositeDisposable()
        disposable.addOrDispose(
            step(success, authContext, androidContext, ProcessorOps52Callback(
                disposable,
                success,
                authContext,
                androidContext,
                callback,
                this@ProcessorOps52
            ))
        )
        return disposable

    }

}
