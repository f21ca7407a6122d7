/*
 * Applies the same pattern one level up. Steps one to three and cancel are forwarded to prev.
 * step4 submits through prev and reports to prev's onResult. It then passes a successful value
 * through inject on this object before provide, and passes a failure on as is. step5 then submits
 * input E through this object.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

abstract class GenericApi5Impl<A, B, C, D, E, R>(
    val context: AuthContext,
    val prev: GenericApi4Impl<A, B, C, D, ((ProcessorSuccess<E>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit))>
) : ParamList<E, R>(), AuthContext by context, GenericApi3<A, B, C>, GenericApi5<A, B, C, D, E>, Receiver<R> {
    /**
     * Uses prev's disposable, so this level and prev share one CompositeDisposable.
     */
    override val disposable: CompositeDisposable
        get() = prev.disposable

    override fun step4(input: D, android: Context) {
        prev.submit(input, android) {
            prev.onResult(it)
            // On success, bind the produced step to this context before providing it downstream.
            this@GenericApi5Impl.provide(
                when (it) {
                    is Right -> Right(this@GenericApi5Impl.inject(it.value))
                    is Left -> it
                }
            )
        }
    }

    /**
     * Only this object's onResult receives the final step's result; prev is not notified here.
     */
    override fun step5(input: E, android: Context) {
        submit(input, android) {
            onResult(it)
        }
    }

    override fun step2(input: B, android: Context) {
        prev.step2(input, android)
    }

    override fun step3(input: C, android: Context) {
        prev.step3(input, android)
    }

    override fun cancel() {
        prev.cancel()
    }

    override fun step1(input: A, android: Context) {
        prev.step1(input, android)
    }
}
