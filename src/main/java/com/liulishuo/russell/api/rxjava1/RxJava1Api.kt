/*
 * Turns callback-based auth processors into RxJava 1 Singles. Every overload ends in
 * toSingleTraced5, which starts the processor with startFresh, sends its Either result to the
 * subscriber and links unsubscription to the cancel function the processor returns. The Geetest
 * overloads wrap the input first, and toSingle strips the ProcessorSuccess wrapper.
 */
package com.liulishuo.russell.api.rxjava1

import android.app.Activity
import android.content.Context
import com.geetest.sdk.Bind.GT3GeetestUtilsBind
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.WithGeetest
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import rx.Single
import rx.Subscription

interface RxJava1Api : AuthContext {
    /**
     * Packs activity, gt3Bind and input into WithGeetest and reuses activity as the Context.
     */
    fun <A, B> ((ProcessorSuccess<WithGeetest<A>>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit).toSingleTraced4(
        activity: Activity,
        gt3Bind: GT3GeetestUtilsBind,
        input: A
    ): Single<ProcessorSuccess<B>> = toSingleTraced5(WithGeetest(activity, gt3Bind, input), activity)
    fun <A, B> ((ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit).toSingleTraced5(
        input: A,
        context: Context
    ): Single<ProcessorSuccess<B>> = Single.create { subscriber ->
        val d = CompositeDisposable()
        // The cancel function from startFresh is kept in d so that a later unsubscribe can stop
        // the flow.
        d.addOrDispose(this@toSingleTraced5.startFresh(input, context) {
            // Left goes to onError with its throwable, and Right goes to onSuccess with the whole
            // ProcessorSuccess.
            when (it) {
                is Left -> subscriber.onError(it.value)
                is Right -> subscriber.onSuccess(it.value)
            }
        })
        // Unsubscribing cancels the running flow
        subscriber.add(object : Subscription {
            // Reports unsubscribed once d is disposed.
            override fun isUnsubscribed(): Boolean = d.isDisposed
            override fun unsubscribe() {
                d.invoke()
            }
        })
    }

    fun <A, B> ((ProcessorSuccess<WithGeetest<A>>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit).toSingle(
        activity: Activity,
        gt3Bind: GT3GeetestUtilsBind,
        input: A
    ): Single<B> = toSingle(WithGeetest(activity, gt3Bind, input), activity)
    /**
     * Same flow as toSingleTraced5, but map keeps only it.result.
     */
    fun <A, B> ((ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit).toSingle(
        input: A,
        context: Context
    ): Single<B> = toSingleTraced5(input, context).map { it.result }
}
