/*
 * Wraps another step f so its result passes through RequestVerificationCodeStep8Inner before
 * reaching the caller. invoke creates one CompositeDisposable, gives it to that Inner, and returns
 * it as the cancel function, covering f's handle and the Inner's isDisposed check.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

class RequestVerificationCodeStep8(
    val f: (ProcessorSuccess<*>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<*>>) -> Unit) -> () -> Unit
) : (ProcessorSuccess<*>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<*>>) -> Unit) -> () -> Unit {
    override fun invoke(
        success: ProcessorSuccess<*>,
        context: AuthContext,
        androidContext: Context,
        callback: (Either<Throwable, ProcessorSuccess<*>>) -> Unit
    ): () -> Unit {
        val disposable = CompositeDisposable()
        // f's cancel handle is added to the same composite that the Inner checks.
        disposable.addOrDispose(
            f(
                success,
                context,
                androidContext,
                RequestVerificationCodeStep8Inner(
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
