/*
 * Adds a fourth step on top of a three-step chain held in prev. Steps one and two and cancel are
 * forwarded to prev. step3 submits through prev and hands the outcome to prev's onResult. It then
 * passes a successful value through this object's inject before provide, and passes a failure on
 * unchanged, so a later step4 submit works on that value.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

abstract class GenericApi4Impl<A, B, C, D, R>(
    val context: AuthContext,
    val prev: GenericApi3Impl<A, B, C, ((ProcessorSuccess<D>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit))>
) : ParamList<D, R>(), AuthContext by context, GenericApi2<A, B>, GenericApi4<A, B, C, D>, Receiver<R> {
    /**
     * Uses prev's disposable, so both stages of the chain share one CompositeDisposable.
     */
    override val disposable: CompositeDisposable
        get() = prev.disposable

    override fun step3(input: C, android: Context) {
        prev.submit(input, android) {
            prev.onResult(it)
            // On success, bind the produced step to this context before providing it downstream.
            this@GenericApi4Impl.provide(
                when (it) {
                    is Right -> Right(this@GenericApi4Impl.inject(it.value))
                    is Left -> it
                }
            )
        }
    }

    /**
     * Submits through this object rather than prev, so results reach only this object's onResult.
     */
    override fun step4(input: D, android: Context) {
        submit(input, android) { result ->
            onResult(result)
        }
    }

    override fun step2(input: B, android: Context) {
        prev.step2(input, android)
    }

    override fun cancel() {
        prev.cancel()
    }

    override fun step1(input: A, android: Context) {
        prev.step1(input, android)
    }
}
