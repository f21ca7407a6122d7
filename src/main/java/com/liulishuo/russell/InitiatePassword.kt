/*
 * Starts a password-reset or login-by-code flow and turns the server reply into a session. The
 * companion processor builds Params with toParams, posts them to the initiate-auth api and narrows
 * the raw reply. Only a VERIFY_CODE challenge that carries a session counts as success. The
 * toParams overloads for ResetPasswordCode and ResetPassword live here too.
 * initiatePasswordProcessor chains this step so its session, uid and signup flag become a
 * ResetPasswordWithoutCode input.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.toEither

/**
 * Starts the auth flow given by [authFlowType] for [uid].
 */
data class InitiatePassword(
    val uid: String,
    val uidType: UidType,
    val authFlowType: AuthFlowType,
    val isSignup: Boolean
) {

    /**
     * Builds the signed code params for a uid and a pool id.
     */
    enum class UidType : (String, String) -> CodeParams {
        /**
         * Each uid type pairs the raw uid and pool id with the timestamp and signature from
         * timestampedSignature. Mobile and Email differ only in which CodeParams subtype wraps the
         * result.
         */
        Mobile {
            override fun invoke(mobile: String, poolId: String): CodeParams.Mobile {
                val (timestampSec, sig) = timestampedSignature(mobile, poolId)
                return CodeParams.Mobile(mobile, timestampSec, sig)
            }
        },
        Email {
            override fun invoke(email: String, poolId: String): CodeParams.Email {
                val (timestampSec, sig) = timestampedSignature(email, poolId)
                return CodeParams.Email(email, timestampSec, sig)
            }
        }
    }

    enum class AuthFlowType(val rawType: String) {
        ResetPwd("RESET_PWD"),
        LoginByCode("LOGIN_BY_CODE")
    }

    @Keep
    class RawResponse(
        val challengeType: String?,
        val session: String?
    ) : BaseResponse() {

        /**
         * Failures from toEither pass through unchanged. A parsed body succeeds only when
         * challengeType is exactly VERIFY_CODE and session is non-null. Any other challenge, or a
         * null session, becomes an IllegalArgumentException that includes the raw response.
         */
        val narrow: Either<Throwable, Response>
            get() = when (val checked = this.toEither()) {
                is Left -> checked
                is Right -> checked.value.let { res ->
                    if (res.challengeType == "VERIFY_CODE" && res.session != null)
                        Right(Response(res.session))
                    else Left(IllegalArgumentException("Malformed response at InitiatePassword $res"))
                }
            }
    }

    sealed class CodeParams {
        @Keep
        data class Mobile(
            val mobile: String,
            val timestampSec: Int,
            val sig: String
        ) : CodeParams()

        @Keep
        data class Email(
            val email: String,
            val timestampSec: Int,
            val sig: String
        ) : CodeParams()
    }

    @Keep
    class Params(
        val codeParams: CodeParams,
        val authFlow: String,
        base: RussellRequest
    ) : RussellRequest.Impl(base)

    data class Response(
        val session: String
    )

    object Descriptor : com.liulishuo.russell.Descriptor {
        override fun toString() =
            "Processor for InitiatePassword at ${InitiatePassword.api}"
    }

    companion object : StepProcessor<InitiatePassword, Response>() {
        val api = Russell.Api.initiateAuth

        override val descriptor: com.liulishuo.russell.Descriptor = RequestVerificationCode.Descriptor

        /**
         * Returns the function that post returns. A Left from the transport is forwarded as it is,
         * and a Right is reduced through narrow before reaching the callback.
         */
        override fun AuthContext.invoke(
            input: InitiatePassword,
            android: Context,
            callback: (Either<Throwable, Response>) -> Unit
        ): () -> Unit =
            post<InitiatePassword.Params, RawResponse>(api, toParams(input, android), android) {
                callback(
                    when (it) {
                        is Left -> it
                        is Right -> it.value.narrow
                    }
                )
            }
    }
}

/**
 * poolId comes from the AuthContext receiver, so the same input is signed against whichever pool
 * that context holds. The flow is sent as its rawType string, such as RESET_PWD.
 */
internal fun AuthContext.toParams(input: InitiatePassword, android: Context): InitiatePassword.Params =
    InitiatePassword.Params(
        input.uidType(input.uid, poolId),
        input.authFlowType.rawType,
        russellRequest(input.isSignup, android)
    )

/**
 * The code and uid are nested together in CodeResp, while the session from the earlier step is
 * passed beside them.
 */
internal fun AuthContext.toParams(input: ResetPasswordCode, android: Context): ResetPasswordCode.Params =
    ResetPasswordCode.Params(
        ResetPasswordCode.CodeResp(input.code, input.uid),
        input.session,
        russellRequest(input.isSignup, android)
    )

internal fun AuthContext.toParams(input: ResetPassword, android: Context): ResetPassword.Params =
    ResetPassword.Params(
        input.session,
        ResetPassword.PWDResp(input.password),
        russellRequest(input.isSignup, android)
    )

/**
 * zipInput keeps the original InitiatePassword next to its Response, so andThen can destructure
 * both. The next input then takes the session from the reply and the uid and isSignup from the
 * first input.
 */
val initiatePasswordProcessor: (ProcessorSuccess<InitiatePassword>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<ResetPasswordWithoutCode>>) -> Unit) -> () -> Unit =
    ProcessorOps(InitiatePassword.toProcessor().zipInput()).andThen { _, (initiatePwd, initiatePwdResp) ->
        ResetPasswordWithoutCode(initiatePwdResp.session, initiatePwd.uid, initiatePwd.isSignup)
    }
