/*
 * Models the outcome of an authentication attempt as a sealed hierarchy: either a finished Success
 * holding an AuthenticationResult, or a VerifyMobile challenge that must be passed first. Callers
 * get the final result through requireResult, which Success overrides; VerifyMobile does not, so
 * calling it there throws FeatureNotSupported. VerifyMobile exposes a processor that turns the
 * caller's input into a verification-code request tied to its session. It then checks that the
 * server asked for a code and continues into the code-verification flow. Both cases are
 * Parcelable, with challengeInfo written as a raw value.
 */
package com.liulishuo.russell

import android.content.Context
import android.os.Parcelable
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.getDisposed
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

sealed class MaybeAuthenticationResult {

    /**
     * Thrown by the default requireResult; the message embeds the data-class string of the case
     * that has no usable result.
     */
    data class FeatureNotSupported(val result: MaybeAuthenticationResult) :
        Exception("$result is not supported by your client.")

    /**
     * Default for any case without a final result: it throws instead of returning.
     */
    open fun requireResult(): AuthenticationResult =
        throw FeatureNotSupported(this)

    /**
     * The login is successful.
     *
     * @property result the success login result
     */
    @Parcelize
    data class Success(
        val result: AuthenticationResult,
        val challengeInfo: @RawValue Map<String, Any?>?
    ) : MaybeAuthenticationResult(), Parcelable {

        override fun requireResult() =
            result
    }

    /**
     * Require a "verify mobile" challenge.
     */
    @Parcelize
    data class VerifyMobile(
        val session: String,
        val challengeInfo: @RawValue Map<String, Any?>?,
        val challengeType: String,
        val challengeParams: Parcelable?,
        val defaultUser: Success?
    ) : MaybeAuthenticationResult(),
        Parcelable {

        /**
         * Built fresh on each access; the processor takes the input, contexts and a callback and
         * returns a function that serves as the chain's disposal handle.
         */
        val processor: (
            ProcessorSuccess<WithGeetest<String>>,
            AuthContext,
            Context,
            (Either<Throwable, ProcessorSuccess<VerifyMobileWithoutCode>>) -> Unit
        ) -> () -> Unit
            get() {
                // First step: sends the verification-code request through the Geetest-wrapped
                // processor.
                val requestCode = ProcessorOps.identity(getVerificationCodeStep1WithGeetestProcessor)
                // Only a VerifyCode response is passed on; any other response fails with IllegalStateException.
                val verifyCode = ProcessorOps.identity { success: ProcessorSuccess<WithGeetest<RequestVerificationCode>>,
                                                         context: AuthContext,
                                                         android: Context,
                                                         callback: (Either<Throwable, ProcessorSuccess<Pair<RequestVerificationCode, RequestVerificationCode.Response.VerifyCode>>>) -> Unit ->
                    val disposable = CompositeDisposable()
                    // The inner result is dropped once the composite is disposed, so the callback
                    // never fires after cancellation.
                    disposable.add(requestCode(success, context, android) { inner ->
                        if (!disposable.isDisposed) {
                            // The try turns any throw, including the explicit type check below,
                            // into a Left instead of letting it escape the callback.
                            val checked: Either<Throwable, Pair<RequestVerificationCode, RequestVerificationCode.Response.VerifyCode>> = try {
                                when (inner) {
                                    is Right -> {
                                        // The response is taken from inner's result, so the
                                        // checked pair keeps the original request object.
                                        val (first, response) = inner.value.result
                                        if (response !is RequestVerificationCode.Response.VerifyCode) {
                                            throw IllegalStateException("expecting ${RequestVerificationCode.Response.VerifyCode::class.java.canonicalName}, got $response")
                                        }
                                        Right(first to response)
                                    }
                                    is Left -> Left(inner.value)
                                }
                            } catch (e: Throwable) {
                                Left(e)
                            }
                            // On success, the reply is built from inner with the checked pair as
                            // its new result.
                            callback(
                                when (checked) {
                                    is Right -> replaceResult(inner, checked.value)
                                    is Left -> checked
                                }
                            )
                        }
                    })
                    // Returning the composite lets the caller dispose the pending request through
                    // it.
                    disposable
                }
                // Extends the checked step with the code-verification flow, producing the
                // VerifyMobileWithoutCode result the callback expects.
                val withoutCode = ProcessorOps.identity(verifyCode.verifyCodeFlow())
                return { success, context, android, callback ->
                    val request: Either<Throwable, WithGeetest<RequestVerificationCode>> = try {
                        // Building the request can throw, for example when the input fields are
                        // missing; the catch below reports that as a failure.
                        val input = success.result
                        // The request carries this challenge's session, so the server links the
                        // code to the pending challenge.
                        Right(
                            WithGeetest(
                                input.activity,
                                input.gt3Bind,
                                RequestVerificationCode(
                                    input.value,
                                    RequestVerificationCode.ApiType.Challenge.VerifyMobile(session),
                                    true
                                )
                            )
                        )
                    } catch (e: Throwable) {
                        // Errors are wrapped with the input's descriptors so the failure can be
                        // traced to its step.
                        Left(ProcessorException.from(e, success.descriptors))
                    }
                    when (request) {
                        is Left -> {
                            // A build failure is reported at once, before any network work starts.
                            callback(Left(request.value))
                            // Nothing is left running, so an already-disposed handle is returned.
                            getDisposed()
                        }
                        is Right -> withoutCode(success.withResult(request.value), context, android, callback)
                    }
                }
            }
    }
}
