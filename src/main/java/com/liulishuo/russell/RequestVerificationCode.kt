/*
 * Builds and sends verification-code requests (SMS, bind mobile, bind email, verify mobile) and
 * turns the server's answer into a typed challenge response. The `ApiType` of a
 * `RequestVerificationCode` picks both the URL path, through its `api` string, and, through
 * `requestForApiType`, which parameter class becomes the request body. Each parameter class is
 * layered on a `RussellRequest` base built from the `AuthContext`. The companion processor sends
 * that body with `post` and narrows the `RawResponse` into `SmsCode`, `Geetest` or `VerifyCode`.
 * Function-typed processors then chain the request, an optional Geetest step and the
 * `requireFlow`/`respondFlow` narrowing to reach a `RespondSMSWithoutCode` or
 * `VerifyMobileWithoutCode`.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.toEither
import android.os.Handler
import android.os.Looper

/**
 * `target` is used as the mobile number for the SMS, bind-mobile and verify-mobile bodies and as
 * the email for bind-email. `isSignup` is copied into every `RussellRequest` base built for this
 * request.
 */
open class RequestVerificationCode(
    open val target: String,
    open val api: ApiType,
    open val isSignup: Boolean
) {

    /**
     * `api` is the URL path passed to `post`. Every `AuthFlow` variant goes to `initiateAuth` and
     * every `Challenge` variant goes to `respondToAuthChallenge`, so adding a variant also picks
     * its endpoint.
     */
    sealed class ApiType(val api: String) {
        sealed class AuthFlow : ApiType(Russell.Api.initiateAuth) {
            /**
             * This is an object, so `requestForApiType` matches it by equality rather than by
             * type.
             */
            object SmsCode : AuthFlow()

            /**
             * The token is forwarded unchanged into `BindMobileParams.token`.
             */
            data class BindMobile(val token: String) : AuthFlow()

            /**
             * The token is forwarded unchanged into `EmailParams.token`.
             */
            data class BindEmail(val token: String) : AuthFlow()
        }

        sealed class Challenge : ApiType(Russell.Api.respondToAuthChallenge) {
            /**
             * The session is forwarded into `VerifyMobileParams.session`, with the target as its
             * mobile.
             */
            data class VerifyMobile(val session: String) : Challenge()
        }
    }

    /**
     * Body for `BindEmail`: the signed email parameters, the token and a fixed `authFlow`, on top
     * of the base request fields.
     */
    @Keep
    class EmailParams(
        codeParams: CodeParams,
        token: String,
        base: RussellRequest
    ) : RussellRequest.Impl(
        base
    ) {

        val codeParams = codeParams

        /**
         * `sig` is the digest of the email keyed by the pool id, and `timestampSec` is the time it
         * was made; `emailCodeParams` builds both together.
         */
        data class CodeParams(
            val email: String,
            val timestampSec: Int,
            val sig: String
        )

        val token = token

        val authFlow = "BIND_EMAIL"
    }

    /**
     * Body for the plain `SmsCode` flow: only the signed mobile parameters plus the fixed
     * `authFlow`.
     */
    @Keep
    class SmsParams(
        smsCodeParams: SMSCodeParams,
        base: RussellRequest
    ) : RussellRequest.Impl(base) {

        val smsCodeParams = smsCodeParams

        /**
         * Shared with `BindMobileParams`, so both flows sign the mobile the same way through
         * `smsCodeParams`.
         */
        @Keep
        data class SMSCodeParams(
            val mobile: String,
            val timestampSec: Int,
            val sig: String
        )

        val authFlow = "SMS_CODE"
    }

    /**
     * Body for `BindMobile`: the same signed mobile parameters as `SmsParams`, plus the bind
     * token.
     */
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

    /**
     * Goes to the challenge endpoint, so it carries `challengeType` instead of `authFlow`. The
     * mobile is sent as plain text, without a timestamp or signature.
     */
    @Keep
    class VerifyMobileParams(
        session: String,
        mobile: String,
        base: RussellRequest
    ) : RussellRequest.Impl(base) {

        val session: String = session

        val mobile: String = mobile

        val challengeType: String = "VERIFY_MOBILE"
    }

    /**
     * Typed result of a request. Each subclass's companion `challengeType` is the exact string
     * `narrow` matches against.
     */
    sealed class Response {

        /**
         * Every variant has a session; `respondFlow` and `verifyCodeFlow` copy it into the next
         * step's input.
         */
        abstract val session: String

        data class SmsCode(
            override val session: String,
            val challengeInfo: Map<String, Any>?
        ) : Response() {
            companion object {
                const val challengeType = "SMS_CODE"
            }
        }

        /**
         * Returned when the server asks for a Geetest captcha first; the challenge parameters feed
         * that step.
         */
        data class Geetest(
            val challengeParams: RawResponse.GeetestChallengeParams,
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

    /**
     * Every field is nullable because it comes straight from the server; `narrow` enforces which
     * ones each challenge type needs.
     */
    @Keep
    class RawResponse(
        val challengeType: String?,
        val challengeParams: GeetestChallengeParams?,
        val challengeInfo: Map<String, Any>?,
        val session: String?
    ) : BaseResponse() {

        // Maps the raw server answer to the typed Response chosen by challengeType.
        val narrow: Either<Throwable, Response>
            get() = when (val either = this.toEither()) {
                is Left -> either
                is Right -> {
                    val raw = either.value
                    // Example: challengeType "GEETEST" with session "s" but no challengeParams
                    // gives Left(IllegalArgumentException("null challenge param for Geetest")).
                    when (raw.challengeType) {
                        // A missing challenge type and an unknown one both give the same
                        // "Malformed response" failure.
                        null -> Left(IllegalArgumentException("Malformed response $this"))

                        // The elvis `throw` inside `try` turns a missing field into a Left instead
                        // of an exception escaping the getter.
                        Response.SmsCode.challengeType -> try {
                            Right(
                                Response.SmsCode(
                                    session = raw.session
                                        ?: throw IllegalArgumentException("null session param for SmsCode"),
                                    challengeInfo = challengeInfo
                                )
                            )
                        } catch (e: Throwable) {
                            Left(e)
                        }

                        // Both `challengeParams` and `session` are required; whichever is null
                        // first is the one named in the error.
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

                        // Same rule as `SmsCode`: only the session is required, and
                        // `challengeInfo` may stay null.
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

    /**
     * Its `toString` gives a readable label for this processor.
     */
    object Descriptor : com.liulishuo.russell.Descriptor {

        override fun toString(): String = "Processor for RequestVerificationCode"
    }

    /**
     * Because the companion is the `StepProcessor`, the class name itself is passed wherever a
     * processor is expected, as in `ProcessorOps.identity(RequestVerificationCode)`.
     */
    companion object : StepProcessor<RequestVerificationCode, Response>() {

        override val descriptor: com.liulishuo.russell.Descriptor =
            RequestVerificationCode.Descriptor

        /**
         * Builds the body for the input's `ApiType`, sends it to that type's path, and reports
         * either the transport failure or the narrowed response. The function returned by `post`
         * is passed back as the cancel handle.
         */
        override fun AuthContext.invoke(
            input: RequestVerificationCode,
            android: Context,
            callback: (Either<Throwable, Response>) -> Unit
        ): () -> Unit {
            val verificationCodeRequest = requestForApiType(input, this, android)
            val urlPath = input.api.api

            // A Left from `post` passes through unchanged; only a Right is narrowed, and narrowing
            // can still produce a Left.
            return post(urlPath, verificationCodeRequest, android = android) { raw: Either<Throwable, RawResponse> ->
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

/**
 * Base fields shared by every request body. The device id is read from the `Context` on each call,
 * and only `isSignup` varies per request.
 */
fun AuthContext.russellRequest(
    isSignup: Boolean,
    android: Context
): RussellRequest.Impl =
    RussellRequest.Impl(poolId, clientPlatform, getDeviceId(android), isSignup, appIdKind)

/**
 * Puts the user's code and mobile into `Resp`, beside the session and a fresh base request.
 */
internal fun respondSmsParams(
    context: AuthContext,
    sms: RespondSms,
    android: Context
): RespondSms.Params =
    RespondSms.Params(
        sms.session,
        RespondSms.Params.Resp(sms.code, sms.mobile),
        context.russellRequest(sms.isSignup, android)
    )

/**
 * Copies the Geetest answer into the response body. The constructors take their arguments in a
 * different order from these locals (validate before seccode, request before resp), so a reorder
 * must follow the constructor signatures.
 */
internal fun respondGeetestParams(
    context: AuthContext,
    geetest: RespondGeetest,
    android: Context
): RespondGeetest.Params {
    val session = geetest.session
    val request: RussellRequest = context.russellRequest(geetest.isSignup, android)
    val mobile = geetest.mobile
    val challenge = geetest.resp.challenge
    val seccode = geetest.resp.seccode
    val validate = geetest.resp.validate
    val resp = RespondGeetest.Params.Resp(mobile, challenge, validate, seccode)
    return RespondGeetest.Params(session, request, resp)
}

/**
 * Signs the target as a mobile number; each call makes a new timestamp and signature.
 */
private fun smsParams(
    context: AuthContext,
    code: RequestVerificationCode,
    android: Context
): RequestVerificationCode.SmsParams =
    RequestVerificationCode.SmsParams(
        smsCodeParams(context, code.target),
        context.russellRequest(code.isSignup, android)
    )

private fun bindMobileParams(
    context: AuthContext,
    code: RequestVerificationCode,
    token: String,
    android: Context
): RequestVerificationCode.BindMobileParams =
    RequestVerificationCode.BindMobileParams(
        smsCodeParams(context, code.target),
        token,
        context.russellRequest(code.isSignup, android)
    )

/**
 * Signs the target as an email, not as a mobile, and adds the bind token.
 */
private fun bindEmailParams(
    context: AuthContext,
    code: RequestVerificationCode,
    token: String,
    android: Context
): RequestVerificationCode.EmailParams =
    RequestVerificationCode.EmailParams(
        emailCodeParams(context, code.target),
        token,
        context.russellRequest(code.isSignup, android)
    )

/**
 * No signing here; the target and session go into the body as they are.
 */
private fun verifyMobileParams(
    context: AuthContext,
    code: RequestVerificationCode,
    session: String,
    android: Context
): RequestVerificationCode.VerifyMobileParams =
    RequestVerificationCode.VerifyMobileParams(
        session,
        code.target,
        context.russellRequest(code.isSignup, android)
    )

/**
 * The `when` covers every `ApiType` subclass. Adding a subclass makes this fail to compile until
 * it gets a branch.
 */
private fun requestForApiType(
    code: RequestVerificationCode,
    context: AuthContext,
    android: Context
): RussellRequest =
    when (val api = code.api) {
        RequestVerificationCode.ApiType.AuthFlow.SmsCode ->
            smsParams(context, code, android)
        is RequestVerificationCode.ApiType.AuthFlow.BindMobile ->
            bindMobileParams(context, code, api.token, android)
        is RequestVerificationCode.ApiType.AuthFlow.BindEmail ->
            bindEmailParams(context, code, api.token, android)
        is RequestVerificationCode.ApiType.Challenge.VerifyMobile ->
            verifyMobileParams(context, code, api.session, android)
    }

/**
 * Uses the same strings as the companion `challengeType` constants; `requireFlow` uses this value
 * as its error message.
 */
val RequestVerificationCode.Response.responseChallengeType: String
    get() =
        when (this) {
            is RequestVerificationCode.Response.SmsCode -> "SMS_CODE"
            is RequestVerificationCode.Response.Geetest -> "GEETEST"
            is RequestVerificationCode.Response.VerifyCode -> "VERIFY_CODE"
        }

/**
 * Same mapping as `requestForApiType`, but the receiver is only an `AuthFlow`, so `VerifyMobile`
 * cannot appear. Inside the lambda, `this` is the `AuthFlow`, so the `AuthContext` is reached
 * through the label.
 */
private fun AuthContext.requestStepFunction(): RequestVerificationCode.ApiType.AuthFlow.(RequestVerificationCode, Context) -> RussellRequest =
    { input, android ->
        when (this) {
            RequestVerificationCode.ApiType.AuthFlow.SmsCode ->
                smsParams(this@requestStepFunction, input, android)
            is RequestVerificationCode.ApiType.AuthFlow.BindMobile ->
                bindMobileParams(this@requestStepFunction, input, token, android)
            is RequestVerificationCode.ApiType.AuthFlow.BindEmail ->
                bindEmailParams(this@requestStepFunction, input, token, android)
        }
    }

/**
 * Takes the request out of the Geetest-wrapped input, sends it, then hands the result to
 * `VerificationCodeStep1Geetest` through `flatMapProcessor`.
 */
val getVerificationCodeStep1WithGeetestProcessor: (ProcessorSuccess<WithGeetest<RequestVerificationCode>>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Pair<RequestVerificationCode, RequestVerificationCode.Response>>>) -> Unit) -> () -> Unit =
    ProcessorOps.identity(RequestVerificationCode).let { requestCode ->
        ProcessorOps.flatMapProcessor(
            ProcessorOps.identity(zipInput { input: ProcessorSuccess<WithGeetest<RequestVerificationCode>>, authContext: AuthContext, android: Context, callback: (Either<Throwable, ProcessorSuccess<RequestVerificationCode.Response>>) -> Unit ->
                val fail: (Either<Throwable, ProcessorSuccess<RequestVerificationCode.Response>>) -> () -> Unit = { result ->
                    callback(result)
                    val dispose: () -> Unit = {}
                    dispose
                }
                // Errors while reading the input are reported through the callback instead of being thrown.
                val code: Either<Throwable, RequestVerificationCode> =
                    try {
                        Right(input.result.value)
                    } catch (e: Throwable) {
                        Left(e)
                    }
                // Wraps the failure with the input's descriptors so the error shows which
                // processor chain it came from.
                val checked: Either<Throwable, RequestVerificationCode> =
                    when (code) {
                        is Right -> code
                        is Left -> Left(
                            ProcessorException.wrapCause(
                                code.value,
                                input.descriptors
                            )
                        )
                    }
                // Only a successful read sends a request, with the unwrapped request replacing the
                // input's result while the rest of the input is kept.
                when (checked) {
                    is Left -> fail(Left(checked.value))
                    is Right -> requestCode(input.withResult(checked.value), authContext, android, callback)
                }
            }),
            // A Geetest answer runs the captcha and sends its result before the flow goes on.
            VerificationCodeStep1Geetest
        )
    }

/**
 * Version without the Geetest step: `zipInput` pairs the request with its response so later steps
 * can read both.
 */
val getVerificationCodeStep1Processor: (ProcessorSuccess<RequestVerificationCode>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Pair<RequestVerificationCode, RequestVerificationCode.Response>>>) -> Unit) -> () -> Unit =
    ProcessorOps.identity(zipInput(RequestVerificationCode)).let { requestCode ->
        { input: ProcessorSuccess<RequestVerificationCode>, authContext: AuthContext, android: Context, callback: (Either<Throwable, ProcessorSuccess<Pair<RequestVerificationCode, RequestVerificationCode.Response>>>) -> Unit ->
            requestCode(input, authContext, android, callback)
        }
    }

/**
 * Accepts only an `SmsCode` response after the optional Geetest step, then turns it into the next
 * step's input.
 */
val getSmsWithGeetestBuilder: ProcessorBuilder<WithGeetest<InitiateSms>, RespondSMSWithoutCode> =
    object : ProcessorBuilder<WithGeetest<InitiateSms>, RespondSMSWithoutCode> {
        override fun build() =
            getVerificationCodeStep1WithGeetestProcessor
                .requireFlow<WithGeetest<InitiateSms>, RequestVerificationCode, RequestVerificationCode.Response.SmsCode>()
                .respondFlow()

        override val tag: String = "SmsWithGeetest"
    }

/**
 * Same chain without Geetest; any response other than `SmsCode` ends the flow with a failure.
 */
val getSmsBuilder: ProcessorBuilder<InitiateSms, RespondSMSWithoutCode> =
    object : ProcessorBuilder<InitiateSms, RespondSMSWithoutCode> {
        override fun build() =
            getVerificationCodeStep1Processor
                .requireFlow<InitiateSms, RequestVerificationCode, RequestVerificationCode.Response.SmsCode>()
                .respondFlow()

        override val tag: String = "Sms"
    }

/**
 * Narrows the response to [R]; any other response is reported as a failure.
 */
inline fun <A, B, reified R : RequestVerificationCode.Response> ((ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Pair<B, RequestVerificationCode.Response>>>) -> Unit) -> () -> Unit).requireFlow(): (ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Pair<B, R>>>) -> Unit) -> () -> Unit {
    val processor = ProcessorOps.identity(this)
    return { input, authContext, android, callback ->
        processor(input, authContext, android) { result ->
            callback(
                when (result) {
                    is Left -> Left(result.value)
                    is Right -> {
                        val (code, response) = result.value.result
                        // `reified R` lets this runtime type check compile inside the inline
                        // function.
                        if (response is R) {
                            Right(result.value.withResult(code to response))
                        } else {
                            // Example: expecting `SmsCode` but receiving `Geetest` gives
                            // Left(IllegalStateException("GEETEST")).
                            Left(IllegalStateException(response.responseChallengeType))
                        }
                    }
                }
            )
        }
    }
}

/**
 * Builds the next step's input from both halves of the pair: target and isSignup from the request,
 * session and challengeInfo from the response.
 */
inline fun <A> ((ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Pair<RequestVerificationCode, RequestVerificationCode.Response.SmsCode>>>) -> Unit) -> () -> Unit).respondFlow(): (ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<RespondSMSWithoutCode>>) -> Unit) -> () -> Unit {
    val processor = ProcessorOps.identity(this)
    return { input, authContext, android, callback ->
        processor(input, authContext, android) { result ->
            callback(
                when (result) {
                    is Left -> Left(result.value)
                    is Right -> {
                        val (code, response) = result.value.result
                        Right(result.value.withResult(RespondSMSWithoutCode(code.target, code.isSignup, response.session, response.challengeInfo)))
                    }
                }
            )
        }
    }
}

/**
 * Same as `respondFlow`, but for the verify-mobile challenge; `isSignup` is not carried over.
 */
fun <A> ((ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Pair<RequestVerificationCode, RequestVerificationCode.Response.VerifyCode>>>) -> Unit) -> () -> Unit).verifyCodeFlow(): (ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<VerifyMobileWithoutCode>>) -> Unit) -> () -> Unit {
    val processor = ProcessorOps.identity(this)
    return { input, authContext, android, callback ->
        processor(input, authContext, android) { result ->
            callback(
                when (result) {
                    is Left -> Left(result.value)
                    is Right -> {
                        val (code, response) = result.value.result
                        Right(result.value.withResult(VerifyMobileWithoutCode(code.target, response.session, response.challengeInfo)))
                    }
                }
            )
        }
    }
}

/**
 * `timestampedDigest` returns a pair of timestamp and digest of the target keyed by the pool id;
 * they are destructured in that order into the timestamp and signature fields.
 */
private fun emailCodeParams(
    context: AuthContext,
    target: String
): RequestVerificationCode.EmailParams.CodeParams =
    timestampedDigest(target, context.poolId).let { (timestamp, hashedEmail) ->
        RequestVerificationCode.EmailParams.CodeParams(
            target,
            timestamp,
            hashedEmail
        )
    }

/**
 * Same signing as `emailCodeParams`; only the class that holds the result differs.
 */
private fun smsCodeParams(
    context: AuthContext,
    target: String
): RequestVerificationCode.SmsParams.SMSCodeParams =
    timestampedDigest(target, context.poolId).let { (timestamp, hashedMobile) ->
        RequestVerificationCode.SmsParams.SMSCodeParams(target, timestamp, hashedMobile)
    }

/**
 * Made lazily, so the `Handler` on the main `Looper` is created only the first time it is used.
 */
val mainLooperHandler: Handler by lazy {
    Handler(Looper.getMainLooper())
}

/**
 * !!! Mutable global state !!!
 *
 * Runs the given function on the main thread
 */
internal var mainLooperRunner: (() -> Unit) -> Unit = { mainLooperHandler.post(it) }
