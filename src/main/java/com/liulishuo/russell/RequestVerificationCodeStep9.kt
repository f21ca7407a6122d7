/*
 * Works like the earlier wrappers, but f reports to RespondRmapInner instead of a
 * RequestVerificationCode Inner. invoke creates one CompositeDisposable, hands it to that Inner,
 * adds f's cancel handle with addOrDispose, and returns the composite to the caller as its cancel
 * function.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

class RequestVerificationCodeStep9(
    val f: (ProcessorSuccess<*>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<*>>) -> Unit) -> () -> Unit
) : (ProcessorSuccess<*>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<*>>) -> Unit) -> () -> Unit {
    override fun invoke(
        success: ProcessorSuccess<*>,
        context: AuthContext,
        androidContext: Context,
        callback: (Either<Throwable, ProcessorSuccess<*>>) -> Unit
    ): () -> Unit {
        val disposable = CompositeDisposable()
        disposable.addOrDispose(
            f(
                success,
                context,
                androidContext,
                RespondRmapInner(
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
