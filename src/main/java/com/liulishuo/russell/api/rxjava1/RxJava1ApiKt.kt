/*
 * Builds a RxJava1Api view over an existing AuthContext. The returned object stores nothing
 * itself: each property is read again from the receiver on every access, and each method runs the
 * receiver's implementation through with(this@rxjava1). As a result, the Rx helpers of RxJava1Api
 * use the receiver's network, ids and prelude.
 */
package com.liulishuo.russell.api.rxjava1

import android.content.Context
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthContextPrelude
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.WithProcessor
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.network.AuthNetwork

// Every AuthContext member is forwarded to the receiver
fun AuthContext.rxjava1(): RxJava1Api = object : RxJava1Api {
    // These are getters rather than copied values, so later changes in the receiver show through.
    override val network: AuthNetwork get() = this@rxjava1.network
    override val appIdKind: AppIdKind get() = this@rxjava1.appIdKind
    override val poolId: String get() = this@rxjava1.poolId
    override val clientPlatform: String get() = this@rxjava1.clientPlatform
    override val baseURL: String get() = this@rxjava1.baseURL
    override val prelude: AuthContextPrelude get() = this@rxjava1.prelude
    override fun getDeviceId(context: Context): String = this@rxjava1.getDeviceId(context)
    // Inside with(this@rxjava1), the innermost implicit receiver wins, so the call reaches the
    // receiver's member extension and not this override.
    override fun <A : WithProcessor<A, B>, B> A.process(
        upstream: List<Descriptor>,
        context: Context,
        callback: (Either<Throwable, ProcessorSuccess<B>>) -> Unit
    ): () -> Unit = with(this@rxjava1) { this@process.process(upstream, context, callback) }

    // Unlike startFresh, this callback gets the bare R instead of ProcessorSuccess<R>.
    override fun <T, R> ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit).process(
        input: T,
        context: Context,
        callback: (Either<Throwable, R>) -> Unit
    ): () -> Unit = with(this@rxjava1) { this@process.process(input, context, callback) }

    // toSingleTraced5 calls this, so every Single from this object starts its flow here.
    override fun <T, R> ((ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit).startFresh(
        input: T,
        context: Context,
        callback: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
    ): () -> Unit = with(this@rxjava1) { this@startFresh.startFresh(input, context, callback) }

    override fun Context.renew(
        accessToken: String,
        refreshToken: String,
        callback: (Either<Throwable, AuthenticationResult>) -> Unit
    ): () -> Unit = with(this@rxjava1) { this@renew.renew(accessToken, refreshToken, callback) }

    // The timeout and the callback's Boolean pass through unchanged.
    override fun Context.withToken(
        accessToken: String,
        refreshToken: String,
        timeout: Long,
        callback: (Either<Throwable, AuthenticationResult>, Boolean) -> Unit
    ): () -> Unit = with(this@rxjava1) { this@withToken.withToken(accessToken, refreshToken, timeout, callback) }
}
