/*
 * Submits a password-reset verification code to the respondToAuthChallenge endpoint and turns the
 * reply into the next step, a ResetWithoutPassword. The companion builds Params with toParams,
 * posts them, narrows the RawResponse, and passes the resulting Either to the caller's callback.
 */
package com.liulishuo.russell

import android.content.Context

import androidx.annotation.Keep

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.flatMap
import com.liulishuo.russell.internal.map
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.toEither

/**
 * isSignup is passed unchanged into the resulting ResetWithoutPassword.
 */
data class ResetPasswordCode(
    val session: String,
    val uid: String,
    val code: String,
    val isSignup: Boolean
) {
    /**
     * The companion is the step processor itself, turning a ResetPasswordCode into a
     * ResetWithoutPassword; invoke returns the function that post hands back.
     */
    companion object : StepProcessor<ResetPasswordCode, ResetWithoutPassword>() {
        override val descriptor: com.liulishuo.russell.Descriptor = Descriptor
        val api = Russell.Api.respondToAuthChallenge

        const val challengeType = "VERIFY_CODE"

        override fun AuthContext.invoke(
            input: ResetPasswordCode,
            android: Context,
            callback: (Either<Throwable, ResetWithoutPassword>) -> Unit
        ): () -> Unit =
            post<Params, RawResponse>(api, toParams(input, android), android) { either ->
                val newEither = either.flatMap(RawResponse::narrow)
                callback.invoke(
                    newEither.map { ResetWithoutPassword(it.session, input.isSignup) }
                )
            }
    }

    object Descriptor : com.liulishuo.russell.Descriptor {
        /**
         * Yields, for example, "Processor for ResetPasswordCode VERIFY_CODE".
         */
        override fun toString(): String =
            "Processor for ResetPasswordCode $challengeType"
    }

    @Keep
    class Params(
        val codeResp: CodeResp,
        val session: String,
        base: RussellRequest
    ) : RussellRequest.Impl(base) {
        /**
         * Copied from the companion so that every Params instance carries "VERIFY_CODE" as a
         * property of its own.
         */
        val challengeType = Companion.challengeType
    }

    @Keep
    data class CodeResp(val code: String, val uid: String)

    data class Response(val session: String)

    @Keep
    class RawResponse(
        val challengeType: String,
        val session: String?
    ) : BaseResponse() {
        // Only a SET_PASSWORD challenge carrying a session continues the flow.
        val narrow: Either<Throwable, Response>
            get() = toEither().flatMap {
                // A reply with challengeType "SET_PASSWORD" but a null session still falls to the
                // Left branch.
                if (it.challengeType == "SET_PASSWORD" && it.session != null)
                    Right(Response(it.session))
                else
                    Left(IllegalArgumentException("Malformed response at ResetPasswordCode $it"))
            }
    }
}
