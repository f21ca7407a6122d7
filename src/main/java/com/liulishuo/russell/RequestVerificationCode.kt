package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.toEither

/**
 * Holds the destination, the endpoint kind and whether this is for signup, which together pick the
 * request body and URL path.
 */
open class RequestVerificationCode(
    open val target: String,
    open val api: ApiType,
    open val isSignup: Boolean
) {

    /**
     * The api string is fixed by the branch: every AuthFlow subtype posts to the auth flow path
     * and every Challenge subtype to the challenge path.
     */
    sealed class ApiType(val api: String) {
        sealed class AuthFlow : ApiType(Russell.Api.root.authFlowPath()) {
            object SmsCode : AuthFlow()

            data class BindMobile(val token: String) : AuthFlow()

            data class BindEmail(val token: String) : AuthFlow()
        }

        sealed class Challenge : ApiType(Russell.Api.root.challengePath()) {
            data class VerifyMobile(val session: String) : Challenge()
        }
    }

    @Keep
    class EmailParams(
        codeParams: CodeParams,
        token: String,
        base: RussellRequest
    ) : RussellRequest.Impl(
        base
    ) {

        val codeParams = codeParams

        data class CodeParams(
            val email: String,
            val timestampSec: Int,
            val sig: String
        )

        val token = token

        val authFlow = "BIND_EMAIL"
    }

    @Keep
    class SmsParams(
        smsCodeParams: SMSCodeParams,
        base: RussellRequest
    ) : RussellRequest.Impl(base) {

        val smsCodeParams = smsCodeParams

        @Keep
        data class SMSCodeParams(
            val mobile: String,
            val timestampSec: Int,
            val sig: String
        )

        val authFlow = "SMS_CODE"
    }

    @Keep
    class BindMobileParams(
        smsCodeParams: SmsParams.SMSCodeParams,
        token: String,
        base: RussellRequest
    ) : RussellRequest.Impl(base) {

        val smsCodeParams: SmsParams.SMSCodeParams = smsCodeParams

        val token: String = token

        val authFlow: String = "BIND_MOBILE"
    }

    @Keep
    class VerifyMobileParams(
        session: String,
        mobile: String,
        base: RussellRequest
    ) : RussellRequest.Impl(base) {

        val session: String = session

        val mobile: String = mobile

        /**
         * Fixed marker sent with the session and mobile to select the mobile challenge.
         */
        val challengeType: String = "VERIFY_MOBILE"
    }

    /**
     * Every typed response carries a session that the next step needs.
     */
    sealed class Response {

        abstract val session: String

        data class SmsCode(
            override val session: String,
            val challengeInfo: Map<String, Any>?
        ) : Response() {
            companion object {
                const val challengeType = "SMS_CODE"
            }
        }

        data class Geetest(
            val challengeParams: GeetestChallengeParams,
            override val session: String
        ) : Response() {
            companion object {
                const val challengeType = "GEETEST"
            }
        }

        data class VerifyCode(
            override val session: String,
            val challengeInfo: Map<String, Any>?
        ) : Response() {
            companion object {
                const val challengeType = "VERIFY_CODE"
            }
        }
    }

    @Keep
    class RawResponse(
        val challengeType: String?,
        val challengeParams: GeetestChallengeParams?,
        val challengeInfo: Map<String, Any>?,
        val session: String?
    ) : BaseResponse() {

        // Maps the raw server answer to the typed Response chosen by challengeType.
        val narrow: Either<Throwable, Response>
            get() = when (val either = toEither(this)) {
                is Left -> either
                is Right -> {
                    // toEither has already let through only a successful response, so raw is this
                    // same object seen as Right; its fields are read through raw but challengeInfo
                    // is read from this, which is the same value.
                    val raw = either.value
                    when (raw.challengeType) {
                        // A missing challengeType cannot be routed to any Response, so it is
                        // reported as Left rather than thrown, keeping narrow free of exceptions.
                        null -> Left(IllegalArgumentException("Malformed response $this"))

                        // Each branch matches the wire value held in the subtype's companion, so
                        // adding a Response subtype needs both a constant here and a new branch.
                        Response.SmsCode.challengeType -> try {
                            // A null session throws inside the try and is caught below, turning it
                            // into a Left; challengeInfo may stay null.
                            Right(
                                Response.SmsCode(
                                    session = raw.session
                                        ?: throw IllegalArgumentException("null session param for SmsCode"),
                                    challengeInfo = challengeInfo
                                )
                            )
                        } catch (e: Throwable) {
                            // Any throwable from building the response is returned as a Left, so
                            // callers only ever see an Either from narrow.
                            Left(e)
                        }

                        // Geetest needs both challengeParams and session; whichever is null first
                        // decides the error message.
                        Response.Geetest.challengeType -> try {
                            Right(
                                Response.Geetest(
                                    challengeParams = raw.challengeParams
                                        ?: throw IllegalArgumentException("null challenge param for Geetest"),
                                    session = raw.session
                                        ?: throw IllegalArgumentException("null session param for Geetest")
                                )
                            )
                        } catch (e: Throwable) {
                            Left(e)
                        }

                        // Same rule as SmsCode: session is required and challengeInfo is optional.
                        Response.VerifyCode.challengeType -> try {
                            Right(
                                Response.VerifyCode(
                                    session = raw.session
                                        ?: throw IllegalArgumentException("null session param for VerifyCode"),
                                    challengeInfo = challengeInfo
                                )
                            )
                        } catch (e: Throwable) {
                            Left(e)
                        }

                        else -> Left(IllegalArgumentException("Malformed response $this"))
                    }
                }
            }

        @Keep
        data class GeetestChallengeParams(
            val challenge: String,
            val gt: String
        )
    }

    object Descriptor : com.liulishuo.russell.Descriptor {

        override fun toString(): String = "Processor for RequestVerificationCode"
    }

    companion object : StepProcessor<RequestVerificationCode, Response>() {

        override val descriptor: com.liulishuo.russell.Descriptor =
            RequestVerificationCode.Descriptor

        /**
         * Builds the body, posts it to the path from input.api, and hands the caller one Either;
         * the returned function comes from authReq.
         */
        override fun AuthContext.invoke(
            input: RequestVerificationCode,
            android: Context,
            callback: (Either<Throwable, Response>) -> Unit
        ): () -> Unit {
            val verificationCodeRequest = verificationCodeRequest(input, this, android)
            // The URL path comes only from the ApiType subtype, never from target.
            val urlPath = input.api.api

            return authReq(
                authContext = this,
                httpMethod = "POST",
                urlPath = urlPath,
                request = verificationCodeRequest,
                context = android
            ) { raw: Either<Throwable, RawResponse> ->
                callback(
                    when (raw) {
                        is Left -> raw
                        is Right -> raw.value.narrow
                    }
                )
            }
        }
    }
}
