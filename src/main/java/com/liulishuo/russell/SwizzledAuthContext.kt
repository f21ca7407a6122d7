/*
 * Wraps an AuthContext. Configuration values, the device id, renew and withToken all go straight
 * to the captured context. Every Swizzle operation goes to a private Swizzle made once at
 * construction. That Swizzle is a copy of the captured context's Swizzle when the captured context
 * is one, and a fresh empty one otherwise. Both process overloads hand each step the AuthContext
 * that the prelude yields for this wrapper, not for the captured context.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.map
import com.liulishuo.russell.network.AuthNetwork

/**
 * Forwards the AuthContext values to the captured context, but keeps its own Swizzle state so
 * replacements made here do not leak into the captured context; steps run through this wrapper.
 */
class SwizzledAuthContext(
    internal val captured: AuthContext
) : AuthContext, Swizzle {
    private val delegate: AuthContext = captured
    /**
     * Built once here. Later replaceFunction calls on this wrapper change only this object, never
     * the captured context's Swizzle.
     */
    private val swizzleDelegate: Swizzle =
            when (val delegate = this.delegate) {
                is Swizzle -> delegate.copy()
                else -> Swizzle.createEmpty()
            }

    override val appIdKind: AppIdKind by delegate::appIdKind

    override val baseURL: String by delegate::baseURL

    override val clientPlatform: String by delegate::clientPlatform

    override fun getDeviceId(context: Context): String = delegate.getDeviceId(context)

    override val network: AuthNetwork by delegate::network

    override val poolId: String by delegate::poolId

    override val prelude: AuthContextPrelude by delegate::prelude

    /**
     * Wraps the receiver with the given upstream descriptors and runs its processor. The
     * AuthContext the processor receives comes from the prelude applied to this wrapper.
     */
    override fun <A : WithProcessor<A, B>, B> A.process(
        upstream: List<Descriptor>,
        android: Context,
        callback: (Either<Throwable, ProcessorSuccess<B>>) -> Unit
    ): () -> Unit = processor(ProcessorSuccess(upstream, this), with(prelude) { this@SwizzledAuthContext.prelude() }, android, callback)


    /**
     * Starts with no upstream descriptors through startFresh, then unwraps each success to its
     * bare result before calling back.
     */
    override fun <T, R> ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit).process(
        next: T,
        android: Context,
        callback: (Either<Throwable, R>) -> Unit
    ): () -> Unit = startFresh(next, android) { callback(it.map { success -> success.result }) }

    /**
     * Runs entirely on the captured context, and nothing from this wrapper's Swizzle is passed to
     * it; withToken below works the same way.
     */
    override fun Context.renew(
        accessToken: String,
        refreshToken: String,
        callback: (Either<Throwable, AuthenticationResult>) -> Unit
    ): () -> Unit = with(delegate) { this@renew.renew(accessToken, refreshToken, callback) }


    /**
     * Both swizzled lookup and replaceFunction use the same private swizzleDelegate, never the
     * captured context's Swizzle.
     */
    override fun <T, R> StepProcessor<T, R>.swizzled(): SingleStep<T, R> =
            with(swizzleDelegate) { this@swizzled.swizzled() }

    override fun <T, R> replaceFunction(
        x: StepProcessor<T, R>,
        y: SerializableStepProcessFunc<T, R>
    ): () -> Unit = swizzleDelegate.replaceFunction(x, y)


    /**
     * Copies this wrapper's own Swizzle state, not the captured context's.
     */
    override fun copy(): Swizzle = swizzleDelegate.copy()

    /**
     * The prelude runs on this wrapper, not the captured context, so the step sees this wrapper's
     * replacements.
     */
    override fun <T, R> ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit).startFresh(
        next: T,
        android: Context,
        callback: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
    ): () -> Unit = this(ProcessorSuccess(emptyList(), next), with(prelude) { this@SwizzledAuthContext.prelude() }, android, callback)

    override fun Context.withToken(
        accessToken: String,
        refreshToken: String,
        expiresIn: Long,
        callback: (Either<Throwable, AuthenticationResult>, Boolean) -> Unit
    ): () -> Unit = with(delegate) { this@withToken.withToken(accessToken, refreshToken, expiresIn, callback) }
}
