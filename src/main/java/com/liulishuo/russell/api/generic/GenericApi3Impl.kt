/*
 * Adds a third step on top of a GenericApi2Impl whose final result is a WithContextFn for the
 * third input. step1 delegates straight to prev. step2 submits the second input on prev and hands
 * prev's result, passed through inject, to this object's provide. step3 then submits the last
 * input here. AuthContext members forward to the stored context, while disposable and cancel come
 * from prev, so all stages share them.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthContextPrelude
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.WithProcessor
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.map
import com.liulishuo.russell.network.AuthNetwork

abstract class GenericApi3Impl<A, B, C, R> internal constructor(
    val context: AuthContext,
    val prev: GenericApi2Impl<A, B, WithContextFn<C, R>>
) : ParamList<C, R>(), AuthContext, GenericApi1<A>, GenericApi3<A, B, C>, Receiver<R> {
    /**
     * prev.step1 already feeds prev's own second stage, so nothing is provided to this object
     * here.
     */
    override fun step1(bond: A, android: Context) {
        prev.step1(bond, android)
    }

    /**
     * Uses prev.submit instead of prev.step2 because prev.step2 would send the result only to
     * prev.onResult, never to this object's provide.
     */
    override fun step2(bond: B, android: Context) {
        // Runs the second step, then hands its processor, bound to this context, to the third step.
        prev.submit(bond, android) { either ->
            prev.onResult(either)
            provide(
                either.map { with: WithContextFn<C, R> ->
                    inject(with)
                }
            )
        }
    }

    override fun step3(bond: C, android: Context) {
        submit(bond, android) { either ->
            onResult(either)
        }
    }

    /**
     * Shared with prev, which takes its own from its prev, so every stage uses one
     * CompositeDisposable.
     */
    override val disposable: CompositeDisposable
        get() = prev.disposable

    override val appIdKind: AppIdKind
        get() = context.appIdKind
    override val baseURL: String
        get() = context.baseURL
    override val clientPlatform: String
        get() = context.clientPlatform

    /**
     * this.context is needed because the parameter shadows the stored AuthContext.
     */
    override fun getDeviceId(context: Context): String = this.context.getDeviceId(context)

    override val network: AuthNetwork
        get() = context.network
    override val poolId: String
        get() = context.poolId
    override val prelude: AuthContextPrelude
        get() = context.prelude

    /**
     * Cancelling goes through prev, which in turn reaches the first stage.
     */
    override fun cancel() {
        prev.cancel()
    }

    override fun <A : WithProcessor<A, B>, B> A.process(
        upstream: List<Descriptor>,
        android: Context,
        callback: (Either<Throwable, ProcessorSuccess<B>>) -> Unit
    ): Cancellable =
        with(context) { this@process.process(upstream, android, callback) }

    /**
     * with(context) makes the stored context the dispatch receiver, so this forwards rather than
     * calling this override again.
     */
    override fun <T, R> WithContextFn<T, R>.process(
        bond: T,
        android: Context,
        callback: (Either<Throwable, R>) -> Unit
    ): Cancellable = with(context) { this@process.process(bond, android, callback) }

    override fun Context.renew(
        accessToken: String,
        refreshToken: String,
        callback: (Either<Throwable, AuthenticationResult>) -> Unit
    ): Cancellable =
        with(context) { this@renew.renew(accessToken, refreshToken, callback) }

    override fun Context.withToken(
        accessToken: String,
        refreshToken: String,
        expiresIn: Long,
        callback: (Either<Throwable, AuthenticationResult>, renewed: Boolean) -> Unit
    ): Cancellable =
        with(context) { this@withToken.withToken(accessToken, refreshToken, expiresIn, callback) }

    override fun <T, R> WithContextFn<T, R>.startFresh(
        bond: T,
        android: Context,
        callback: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
    ): Cancellable = with(context) { this@startFresh.startFresh(bond, android, callback) }
}
