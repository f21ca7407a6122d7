/*
 * Wraps another step f so its result passes through RequestVerificationCodeStep5Inner before
 * reaching the caller's callback. invoke creates one CompositeDisposable, gives it to that Inner,
 * and returns it as the cancel function, so cancelling covers f's handle and the Inner's
 * isDisposed check.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

class RequestVerificationCodeStep5(
    val f: (ProcessorSuccess<*>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<*>>) -> Unit) -> () -> Unit
) : (ProcessorSuccess<*>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<*>>) -> Unit) -> () -> Unit {
    override fun invoke(
        success: ProcessorSuccess<*>,
        context: AuthContext,
        androidContext: Context,
        callback: (Either<Throwable, ProcessorSuccess<*>>) -> Unit
    ): () -> Unit {
        val disposable = CompositeDisposable()
        // f's returned cancel handle goes into the same composite that the Inner watches.
        disposable.addOrDispose(
            f(
                success,
                context,
                androidContext,
                RequestVerificationCodeStep5Inner(
                    disposable,
                    success,
                    context,
                    androidContext,
                    callback,
                    this
                )
            )
        )
        return disposable
    }
}
