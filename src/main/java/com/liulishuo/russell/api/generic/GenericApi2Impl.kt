/*
 * Chains a second step onto a one-step flow. step1 runs the wrapped GenericApi1Impl, whose result
 * is a WithContextFn that accepts this object's input type. It passes that result through inject
 * into provide. step2 then submits the second input and reports through onResult. AuthContext
 * members and processing extensions forward to the stored context. disposable and cancel go to
 * prev, so the chain shares one CompositeDisposable and one cancel path.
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

/**
 * R is the final result; prev's result type is WithContextFn<B, R>, the function that consumes the
 * second step's input B.
 */
abstract class GenericApi2Impl<A, B, R> internal constructor(
    val context: AuthContext,
    val prev: GenericApi1Impl<A, WithContextFn<B, R>>
) : ParamList<B, R>(), AuthContext, GenericApi0, GenericApi2<A, B>, Receiver<R> {
    override fun step1(bond: A, android: Context) {
        // Runs the first step, then hands its processor, bound to this context, to the second step.
        prev.step1(bond, android) { either ->
            prev.onResult(either)
            // prev.onResult is called before provide, so prev handles the raw result before this
            // stage receives it.
            provide(
                either.map { with: WithContextFn<B, R> ->
                    inject(with)
                }
            )
        }
    }

    override fun step2(bond: B, android: Context) {
        submit(bond, android) { either ->
            onResult(either)
        }
    }

    override val disposable: CompositeDisposable
        get() = prev.disposable

    override val appIdKind: AppIdKind
        get() = context.appIdKind
    override val baseURL: String
        get() = context.baseURL
    override val clientPlatform: String
        get() = context.clientPlatform

    /**
     * The parameter shadows the context property, hence this.context for the stored AuthContext.
     */
    override fun getDeviceId(context: Context): String = this.context.getDeviceId(context)

    override val network: AuthNetwork
        get() = context.network
    override val poolId: String
        get() = context.poolId
    override val prelude: AuthContextPrelude
        get() = context.prelude

    override fun cancel() {
        prev.cancel()
    }

    /**
     * Inside with(context) the stored context is the innermost implicit receiver, so the call
     * dispatches to its implementation; without it the call would resolve to this override and
     * recurse.
     */
    override fun <A : WithProcessor<A, B>, B> A.process(
        upstream: List<Descriptor>,
        android: Context,
        callback: (Either<Throwable, ProcessorSuccess<B>>) -> Unit
    ): Cancellable =
        with(context) { this@process.process(upstream, android, callback) }

    override fun <T, R> WithContextFn<T, R>.process(
        bond: T,
        android: Context,
        callback: (Either<Throwable, R>) -> Unit
    ): Cancellable =
        with(context) { this@process.process(bond, android, callback) }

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
