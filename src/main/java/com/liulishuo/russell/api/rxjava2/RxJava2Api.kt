/*
 * Turns callback-style auth processors into RxJava2 Singles. A processor takes a ProcessorSuccess
 * input, the AuthContext, an Android Context and a result callback carrying Either, and returns a
 * cancel function. toSingleTraced3 does the bridging; the other helpers either wrap the input in
 * WithGeetest or map away the ProcessorSuccess wrapper.
 */
package com.liulishuo.russell.api.rxjava2

import android.app.Activity
import android.content.Context
import com.geetest.sdk.Bind.GT3GeetestUtilsBind
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.WithGeetest
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import io.reactivex.Single

interface RxJava2Api : AuthContext {
    fun <A, B> toSingle(
        block: (ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit,
        value: A,
        android: Context
    ): Single<B> =
        toSingleTraced3(block, value, android).map {
            // Keeps only the processor's result and drops the ProcessorSuccess wrapper around it.
            it.result
        }

    fun <A, B> toSingleTraced3(
        block: (ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit,
        value: A,
        android: Context
    ): Single<ProcessorSuccess<B>> = Single.create { emitter ->
        val cancel = block.startFresh(value, android) {
            // A result that arrives after disposal is ignored, so a late error is not passed to
            // RxJava's global error handler.
            if (emitter.isDisposed) return@startFresh
            when (it) {
                is Left -> emitter.onError(it.value)
                is Right -> emitter.onSuccess(it.value)
            }
        }
        // Disposing the Single calls the cancel function the processor returned, which stops its
        // pending work.
        emitter.setCancellable {
            cancel()
        }
    }

    /**
     * Bundles the activity, gt3Bind and value into WithGeetest, and passes the activity as the
     * Android Context.
     */
    fun <A, B> toSingle(
        block: (ProcessorSuccess<WithGeetest<A>>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit,
        activity: Activity,
        gt3Bind: GT3GeetestUtilsBind,
        value: A
    ): Single<B> =
        toSingle(block, WithGeetest(activity, gt3Bind, value), activity)

    fun <A, B> toSingleTraced2(
        block: (ProcessorSuccess<WithGeetest<A>>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit,
        activity: Activity,
        gt3Bind: GT3GeetestUtilsBind,
        value: A
    ): Single<ProcessorSuccess<B>> =
        toSingleTraced3(block, WithGeetest(activity, gt3Bind, value), activity)
}

/**
 * All AuthContext members are delegated to the receiver; RxJava2Api adds only its default methods.
 */
fun AuthContext.asRxJava2Api(): RxJava2Api =
    object : AuthContext by this, RxJava2Api { }

/**
 * The same call with the processor as receiver, from a host that is both the api and the Android
 * context: `LoginByPassword.toSingle(input, this)`.
 */
fun <A, B, H> ((ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit).toSingle(
    value: A,
    host: H
): Single<B> where H : RxJava2Api, H : Context = host.toSingle(this, value, host)
