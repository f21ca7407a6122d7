/*
 * Wraps an asynchronous step whose completion is handled by ProcessorOps39Callback, which applies
 * transform to the step's result. Control goes from invoke to the operation and then into that
 * callback. The composite created here is the one state they share: the operation's cancel handle
 * is registered in it, and the callback checks it before delivering.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

/**
 * Runs [operation] and maps its result with [transform].
 */
internal class ProcessorOps39(
    private val operation: (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit,
    val transform: (AuthContext, Any?) -> Any?
) : (ProcessorSuccess<Any?>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit {
    override fun invoke(
        success: ProcessorSuccess<Any?>,
        context: AuthContext,
        androidContext: Context,
        callback: (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit
    ): () -> Unit {
        val compositeDisposable = CompositeDisposable()
        // Passing this lets the callback read outer.transform, which is why transform is not
        // private; the composite lets the callback drop any result that arrives after
        // cancellation.
        val operationCallback = ProcessorOps39Callback(
            compositeDisposable,
            success,
            context,
            androidContext,
            callback,
            this)
        // Registering the operation's handle in the composite means that disposing the returned
        // value reaches the operation too.
        compositeDisposable.addOrDispose(
            operation.invoke(
                success,
                context,
                androidContext,
                operationCallback)
        )
        // The returned composite is both the cancel handle and the flag the callback tests through
        // isDisposed.
        return compositeDisposable
    }
}
