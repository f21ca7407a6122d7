/*
 * Starts step immediately and hands its outcome to a ProcessorOps55Lambda, whose transform maps
 * the step's full Either, Left or Right, to a new Either. The step's cancel function is kept in a
 * CompositeDisposable. That same object is returned to the caller as the cancel handle and is
 * checked by the lambda before reporting.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

class ProcessorOps55<Source, Input, Output>(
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
                ProcessorOps55Lambda(
                    disposable,
                    success,
                    authContext,
                    androidContext,
                    callback,
                    this@ProcessorOps55
                )
            )
        )
        return disposable

    }

}
