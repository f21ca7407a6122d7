package com.liulishuo.russell

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Every request built here carries the same pool id, platform, device id and app id kind from the
 * context; only the signup flag varies per call.
 */
fun AuthContext.russellRequest(
    isSignup: Boolean,
    android: Context
): RussellRequest.Impl =
    RussellRequest.Impl(poolId, clientPlatform, getDeviceId(android), isSignup, appIdKind)

private fun respondSmsParams(
    context: AuthContext,
    sms: RespondSms,
    android: Context
): RespondSms.Params =
    RespondSms.Params(
        sms.session,
        RespondSms.Params.Resp(sms.code, sms.mobile),
        context.russellRequest(sms.isSignup, android)
    )

private fun respondGeetestParams(
    context: AuthContext,
    geetest: RespondGeetest,
    android: Context
): RespondGeetest.Params {
    // The Geetest response fields are passed to Resp in the order mobile, challenge, validate,
    // seccode, which differs from the order they are read here.
    val session = geetest.session
    val request: RussellRequest = context.russellRequest(geetest.isSignup, android)
    val mobile = geetest.mobile
    val challenge = geetest.resp.challenge
    val seccode = geetest.resp.seccode
    val validate = geetest.resp.validate
    val resp = RespondGeetest.Params.Resp(mobile, challenge, validate, seccode)
    return RespondGeetest.Params(session, request, resp)
}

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

private fun requestForApiType(
    code: RequestVerificationCode,
    context: AuthContext,
    android: Context
): RussellRequest =
    when (val api = code.api) {
        // The when is exhaustive over the API types handled; each branch pulls its own extra field
        // (token or session) from the type before building parameters.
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
 * Maps each response subtype to the challenge name used in failure messages; adding a subtype
 * requires a new branch here.
 */
val RequestVerificationCode.Response.responseChallengeType: String
    get() =
        when (this) {
            is RequestVerificationCode.Response.SmsCode -> "SMS_CODE"
            is RequestVerificationCode.Response.Geetest -> "GEETEST"
            is RequestVerificationCode.Response.VerifyCode -> "VERIFY_CODE"
        }

/**
 * Builds request parameters only for AuthFlow API types; VerifyMobile is a Challenge, not an
 * AuthFlow, so it has no branch here.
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
                // A failure while reading the input is wrapped with the processor descriptors so
                // the error carries where in the chain it happened; a successful read passes
                // through unchanged.
                val checked: Either<Throwable, RequestVerificationCode> =
                    when (code) {
                        is Right -> code
                        is Left -> Left(
                            wrapCause(
                                ProcessorException,
                                code.value,
                                input.descriptors
                            )
                        )
                    }
                // On failure the callback fires at once and a no-op disposer is returned, since no
                // request was started and nothing needs cancelling.
                when (checked) {
                    is Left -> fail(Left(checked.value))
                    is Right -> requestCode(input.withResult(checked.value), authContext, android, callback)
                }
            }),
            { input: ProcessorSuccess<Pair<WithGeetest<RequestVerificationCode>, RequestVerificationCode.Response>>, _: AuthContext, _: Context, callback: (Either<Throwable, ProcessorSuccess<Pair<RequestVerificationCode, RequestVerificationCode.Response>>>) -> Unit ->
                callback(Right(input.withResult(input.result.first.value to input.result.second)))
                // Completion is synchronous here, so there is nothing to dispose.
                val dispose: () -> Unit = {}
                dispose
            }
        )
    }

val getVerificationCodeStep1Processor: (ProcessorSuccess<RequestVerificationCode>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Pair<RequestVerificationCode, RequestVerificationCode.Response>>>) -> Unit) -> () -> Unit =
    ProcessorOps.identity(zipInput(RequestVerificationCode)).let { requestCode ->
        { input: ProcessorSuccess<RequestVerificationCode>, authContext: AuthContext, android: Context, callback: (Either<Throwable, ProcessorSuccess<Pair<RequestVerificationCode, RequestVerificationCode.Response>>>) -> Unit ->
            requestCode(input, authContext, android, callback)
        }
    }

val getSmsWithGeetestBuilder: ProcessorBuilder<WithGeetest<InitiateSms>, RespondSMSWithoutCode> =
    object : ProcessorBuilder<WithGeetest<InitiateSms>, RespondSMSWithoutCode> {
        // Requires the server to answer with an SMS code; a Geetest or verify-code response ends
        // the flow as a failure.
        override fun build() =
            getVerificationCodeStep1WithGeetestProcessor
                .requireFlow<WithGeetest<InitiateSms>, RequestVerificationCode, RequestVerificationCode.Response.SmsCode>()
                .respondFlow()

        override val tag: String = "SmsWithGeetest"
    }

val getSmsBuilder: ProcessorBuilder<InitiateSms, RespondSMSWithoutCode> =
    object : ProcessorBuilder<InitiateSms, RespondSMSWithoutCode> {
        // Same as the Geetest variant but without a Geetest challenge result in the input.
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
                        // The reified type check is why this function is inline: R must survive to
                        // runtime for the is-test against the concrete response class.
                        if (response is R) {
                            Right(result.value.withResult(code to response))
                        } else {
                            // Any response other than R fails the flow with an
                            // IllegalStateException whose message is the response's challenge type
                            // name, such as "GEETEST", so the caller can tell which challenge the
                            // server asked for instead.
                            Left(IllegalStateException(response.responseChallengeType))
                        }
                    }
                }
            )
        }
    }
}

inline fun <A> ((ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Pair<RequestVerificationCode, RequestVerificationCode.Response.SmsCode>>>) -> Unit) -> () -> Unit).respondFlow(): (ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<RespondSMSWithoutCode>>) -> Unit) -> () -> Unit {
    val processor = ProcessorOps.identity(this)
    return { input, authContext, android, callback ->
        processor(input, authContext, android) { result ->
            callback(
                when (result) {
                    is Left -> Left(result.value)
                    is Right -> {
                        val (code, response) = result.value.result
                        // Only the session from the SMS response is kept, together with the
                        // original target and signup flag, so the next step can submit the code
                        // without re-requesting it.
                        Right(result.value.withResult(RespondSMSWithoutCode(response.session, code.target, code.isSignup)))
                    }
                }
            )
        }
    }
}

fun <A> ((ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<Pair<RequestVerificationCode, RequestVerificationCode.Response.VerifyCode>>>) -> Unit) -> () -> Unit).verifyCodeFlow(): (ProcessorSuccess<A>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<VerifyMobileWithoutCode>>) -> Unit) -> () -> Unit {
    val processor = ProcessorOps.identity(this)
    return { input, authContext, android, callback ->
        processor(input, authContext, android) { result ->
            callback(
                when (result) {
                    is Left -> Left(result.value)
                    is Right -> {
                        val (code, response) = result.value.result
                        // Only the response session and the original target are carried forward
                        // for verifying the mobile number.
                        Right(result.value.withResult(VerifyMobileWithoutCode(response.session, code.target)))
                    }
                }
            )
        }
    }
}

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

private fun smsCodeParams(
    context: AuthContext,
    target: String
): RequestVerificationCode.SmsParams.SMSCodeParams =
    timestampedDigest(target, context.poolId).let { (timestamp, hashedMobile) ->
        RequestVerificationCode.SmsParams.SMSCodeParams(target, timestamp, hashedMobile)
    }

/**
 * Created on first use so the main looper is only looked up when something actually posts to it.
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
