package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either

/**
 * Input of the ONETAP_VERIFY_MOBILE challenge
 * @param session your session token
 * @param provider your ONETAP provider
 * @param isSignup passed on to the base request of the challenge
 */
@Suppress("MemberVisibilityCanBePrivate")
data class OneTapVerifyMobile(
    val session: String,
    val provider: OneTapProvider,
    val isSignup: Boolean = true
) {

    @Keep
    internal class Params(
        val session: String,
        val oneTapParams: Map<String, Any>,
        base: RussellRequest
    ) : RussellRequest.Impl(base) {
        /**
         * Fixed value carried by every instance, next to session and oneTapParams.
         */
        val challengeType: String = "ONETAP_VERIFY_MOBILE"
    }

    internal object Step : StepProcessor<OneTapVerifyMobile, AuthResponse>(), Descriptor {

        /**
         * Step is its own descriptor, so its toString is what describes it.
         */
        override val descriptor: Descriptor
            get() = this

        override fun AuthContext.invoke(
            input: OneTapVerifyMobile,
            android: Context,
            callback: (Either<Throwable, AuthResponse>) -> Unit
        ): () -> Unit {
            val path = Russell.Api.respondToAuthChallenge
            val request = Params(
                session = input.session,
                oneTapParams = input.provider.oneTapParams(),
                base = createRussellRequest(input.isSignup, android)
            )
            // POST to baseURL + path, the response is read as AuthResponse
            return post(path, request, android, callback)
        }

        override fun toString(): String {
            return "Descriptor for OneTapVerifyMobile"
        }

    }

    /**
     * Runs Step, then turns its AuthResponse into a MaybeAuthenticationResult through
     * AuthResponseNarrowing.
     */
    companion object : Processor<OneTapVerifyMobile, MaybeAuthenticationResult>
    by Step.toProcessor().then(AuthResponseNarrowing)

}
