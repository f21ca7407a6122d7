/*
 * Describes an OAuth implicit sign-in step. The data class carries the provider credentials and
 * the signup flag, and its companion is the StepProcessor that turns that input into a POST
 * request. invoke builds the body through createParams, appends the api path to baseURL and sends
 * it through the context's network. It forwards the Either result unchanged to the callback and
 * returns the CompositeDisposable holding the request as the () -> Unit handle.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.network.AuthNetwork

data class InitiateOAuthImplicit(
    val provider: String,
    val appId: String,
    val accessToken: String,
    val uid: String,
    val isSignup: Boolean
) {
    @Keep
    class Params(
        val oauthImplicitParams: OAuthImplicitParams,
        base: RussellRequest
    ) : RussellRequest.Impl(base) {
        /**
         * Instance copy of the companion constant, so each Params object carries the flow name
         * next to its OAuth fields.
         */
        val authFlow = InitiateOAuthImplicit.authFlow

        /**
         * sig and timestampSec are filled by buildOAuthParams, which computes both from the same
         * moment.
         */
        @Keep
        data class OAuthImplicitParams(
            val provider: String,
            val appId: String,
            val accessToken: String,
            val uid: String,
            val sig: String,
            val timestampSec: Int
        )
    }

    object Descriptor : com.liulishuo.russell.Descriptor {
        /**
         * Yields "Processor for OAUTH_IMPLICIT at " followed by the api value.
         */
        override fun toString() = "Processor for $authFlow at $api"
    }

    companion object : StepProcessor<InitiateOAuthImplicit, AuthResponse>() {
        const val authFlow = "OAUTH_IMPLICIT"

        override val descriptor = Descriptor
        val api = Russell.Api.initiateAuth

        override fun AuthContext.invoke(
            input: InitiateOAuthImplicit,
            android: Context,
            callback: (Either<Throwable, AuthResponse>) -> Unit
        ): () -> Unit {
            val path = api
            val params = createParams(this, input, android)
            val headers = emptyMap<String, String>()
            val disposable = CompositeDisposable()
            // Plain concatenation, so baseURL and the api path must supply the separator between
            // them.
            val url = baseURL + path
            disposable.add(
                network.request(
                    AuthNetwork.Params("POST", url, emptyMap(), headers, params, AuthResponse::class.java),
                    android
                ) { result -> callback(result) }
            )
            return disposable
        }
    }
}
