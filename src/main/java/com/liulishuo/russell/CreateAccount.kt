package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.network.AuthNetwork

/**
 * Challenge step of type [challengeType]: posts the session to [api]
 * to create an account and reports the [AuthResponse] to the callback.
 */
object CreateAccount : StepProcessor<String, AuthResponse>() {

    val challengeType = "CREATE_ACCOUNT"

    val api = Russell.Api.respondToAuthChallenge

    /**
     * Refers to the nested Descriptor object, not the interface of the same name.
     */
    override val descriptor: com.liulishuo.russell.Descriptor = Descriptor

    override fun AuthContext.invoke(
        input: String,
        android: Context,
        callback: (Either<Throwable, AuthResponse>) -> Unit
    ): () -> Unit {
        val api = CreateAccount.api

        val params =
            Params(
                session = input,
                poolId = poolId,
                clientPlatform = clientPlatform,
                deviceId = getDeviceId(android),
                isSignup = true
            )

        // The same empty header map goes to the request and to AuthFlowCallback, so both see identical
        // headers.
        val headers: Map<String, String> = emptyMap()
        val disposable = CompositeDisposable()
        // If the disposable is already disposed, addOrDispose disposes the new request right away
        // instead of leaving it running.
        disposable.addOrDispose(
            network.request(
                AuthNetwork.Params("POST", "${baseURL}$api", emptyMap(), headers, params, AuthResponse::class.java),
                android,
                AuthFlowCallback(disposable, this, api, headers, params, android, callback)
            )
        )
        // The caller cancels the request by invoking this; disposing also stops the response from
        // reaching the callback through AuthFlowCallback.
        return disposable
    }

    @Keep
    data class Params(
        val session: String,
        val poolId: String,
        val clientPlatform: String,
        val deviceId: String,
        val isSignup: Boolean
    ) {
        /**
         * Declared in the body so it is sent with every request but stays out of the constructor,
         * equals and copy.
         */
        val challengeType: String = CreateAccount.challengeType
    }

    object Descriptor : com.liulishuo.russell.Descriptor {

        override fun toString(): String = "descriptor for $challengeType at $api"
    }
}
