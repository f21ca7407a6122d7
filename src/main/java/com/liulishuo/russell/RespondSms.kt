/*
 * Carries the values needed to answer an SMS_CODE challenge. The companion StepProcessor turns
 * such an input into params via respondSmsParams and sends them to the respondToAuthChallenge api
 * through request, which passes the outcome to callback.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either

@Keep
data class RespondSms(
    val mobile: String,
    val isSignup: Boolean,
    val session: String,
    val code: String
) {
    @Keep
    class Params(
        val session: String,
        val smsResp: Resp,
        base: RussellRequest
    ) : RussellRequest.Impl(base) {
        val challengeType = "SMS_CODE"

        data class Resp(val code: String, val mobile: String)
    }

    object Descriptor : com.liulishuo.russell.Descriptor {
        /**
         * Identifies this step by embedding the api endpoint value.
         */
        override fun toString(): String =
            "StepProcessor for SMS_CODE at $api"
    }

    companion object : StepProcessor<RespondSms, AuthResponse>() {
        /**
         * Returns the function that request returns, unchanged.
         */
        override fun AuthContext.invoke(
            input: RespondSms,
            android: Context,
            callback: (Either<Throwable, AuthResponse>) -> Unit
        ): () -> Unit {
            val params = respondSmsParams(this, input, android)
            return request(
                api,
                params,
                android,
                callback
            )
        }

        override val descriptor: com.liulishuo.russell.Descriptor = Descriptor

        /**
         * Same literal as Params.challengeType, which each Params instance holds as its own
         * property.
         */
        const val challengeType = "SMS_CODE"

        val api: String = Russell.Api.respondToAuthChallenge
    }
}
