/*
 * Runs step and routes its outcome to a ProcessorOps54Lambda. Unlike ProcessorOps51, transform
 * receives the whole Either, so it sees the step's failures as well as its successes and decides
 * the resulting Either itself. The step's cancel function is gathered into a CompositeDisposable
 * that is both returned to the caller and shared with the callback.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

class ProcessorOps54<Source, Input, Output>(
    private val step: (ProcessorSuccess<Source>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Input>>) -> Unit) -> () -> Unit,
    internal val transform: (context: AuthContext, result: Either<Throwable, Input>) -> Either<Throwable, Output>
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
                ProcessorOps54Lambda(
                    disposable,
                    success,
                    authContext,
                    androidContext,
                    callback,
                    this@ProcessorOps54
                )
            )
        )
        return disposable

    }

}
