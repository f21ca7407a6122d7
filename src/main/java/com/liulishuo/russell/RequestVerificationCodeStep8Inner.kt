/*
 * Turns a successful result, a RequestVerificationCode paired with its SmsCode response, into a
 * RespondSMSWithoutCode and forwards it re-wrapped with replaceResult. Errors from the wrapped
 * step pass through unchanged. Any failed cast is delivered as a Left instead of thrown. Nothing
 * is forwarded once the composite shared with RequestVerificationCodeStep8 is disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class RequestVerificationCodeStep8Inner(
    private val disposable: CompositeDisposable,
    private val success: ProcessorSuccess<*>,
    private val context: AuthContext,
    private val androidContext: Context,
    private val callback: (Either<Throwable, ProcessorSuccess<*>>) -> Unit,
    private val outer: RequestVerificationCodeStep8
) : (Either<Throwable, ProcessorSuccess<*>>) -> Unit {
    override fun invoke(inner: Either<Throwable, ProcessorSuccess<*>>) {
        // A disposed composite means the caller cancelled, so the result is dropped without a
        // callback.
        if (disposable.isDisposed) {
            return
        }

        // Turn the request and its SMS code response into a RespondSMSWithoutCode;
        // any exception on the way becomes a Left.
        val converted = try {
            val mapSrc = when (inner) {
                is Right -> Right(inner.value.result)
                is Left -> inner
            }

            val mapDst = try {
                val mapped = when (mapSrc) {
                    is Right -> {
                        // Each of these three casts throws ClassCastException on the wrong type,
                        // for example a Response that is not an SmsCode, and the inner catch turns
                        // that into a Left.
                        val value = mapSrc.value as Pair<*, *>
                        val code = value.first as RequestVerificationCode
                        val smsCode = value.second as RequestVerificationCode.Response.SmsCode
                        // target and isSignup come from the request, while session and
                        // challengeInfo come from the SMS response.
                        Right(
                            RespondSMSWithoutCode(
                                code.target,
                                code.isSignup,
                                smsCode.session,
                                smsCode.challengeInfo
                            )
                        )
                    }
                    is Left -> mapSrc
                }
                Right(mapped)
            } catch (e: Throwable) {
                Left(e)
            }
            // The Left is rethrown for the outer catch; a Right is wrapped again, so converted
            // holds an Either inside an Either.
            when (mapDst) {
                is Left -> throw mapDst.value
                is Right -> Right(mapDst.value)
            }
        } catch (e: Throwable) {
            Left(e)
        }

        // Removes the extra layer, so a valid pair ends as Right(RespondSMSWithoutCode).
        val flattened = when (converted) {
            is Left -> converted
            is Right -> converted.value
        }

        // Only a Right inner can reach the Right branch, because a Left inner stays a Left
        // throughout.
        callback(
            when (flattened) {
                is Left -> flattened
                is Right -> replaceResult(inner, flattened.value)
            }
        )
    }
}
