package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

/**
 * Hands the answer of an account API call to [decoratedCallback] unless [rootDisposable] has been
 * disposed; with AuthContext.debugEnabled the call and its answer are logged.
 */
class AuthFlowCallback<P, R>(
    private val rootDisposable: CompositeDisposable,
    private val authContext: AuthContext,
    private val path: String,
    private val headers: Map<String, String>,
    private val requestPayload: P,
    private val ctx: Context,
    private val decoratedCallback: (Either<Throwable, R>) -> Unit
) : (Either<Throwable, R>) -> Unit {
    override fun invoke(result: Either<Throwable, R>) {
        // Once the flow is disposed, the answer is dropped unlogged and never reaches
        // decoratedCallback.
        if (rootDisposable.isDisposed) return
        if (AuthContext.debugEnabled) {
            // Logging comes before delivery, so an answer that makes the callback throw is still
            // logged.
            AuthContext.logger("Russell", "${authContext.baseURL}$path $headers $requestPayload -> $result")
        }
        decoratedCallback(result)
    }
}
