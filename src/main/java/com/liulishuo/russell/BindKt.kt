/*
 * Builds the bind-mobile and bind-email flows. Each one reads the incoming code request, sends it
 * through a verification-code request flow, and turns the request and response into a session
 * object for the caller's emitter. Both flows register the request in a CompositeDisposable and
 * drop any result that arrives after disposal. A mobile bind accepts only an SMS-code response and
 * an email bind accepts only a verify-code response; any other response type, or a failure while
 * reading the input, reaches the emitter as a Left. The params builder combines a bind target with
 * the session, token and code into the final bind parameters.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.disposed
import com.liulishuo.russell.internal.flatMap
import com.liulishuo.russell.internal.fold
import com.liulishuo.russell.internal.leftMap
import com.liulishuo.russell.internal.plusAssign

/**
 * Request flow used only by the mobile processor; email builds its own instance the same way.
 */
private val requestFlow = RequestVerificationCode.identity()

// Requests a verification code for the bind target and pairs the request with the response
private val mobileProcessor = zipInput { input: ProcessorSuccess<BindMobileCode>, context: AuthContext, android: Context, emitter: (Either<Throwable, ProcessorSuccess<RequestVerificationCode.Response>>) -> Unit ->
    Either.catch {
        // Reading the result inside Either.catch turns a thrown exception into a Left, so it does
        // not escape the processor.
        input.result
    }.leftMap {
        // The failure is wrapped together with the input's descriptors; on this path the emitter
        // gets the Left and the caller gets an already disposed handle, because no request was
        // started.
        ProcessorException.wrapCause(it, input.descriptors)
    }.fold(
        left = {
            emitter(Left(it))
            disposed
        },
        right = {
            requestFlow(
                input.withResult(it),
                context,
                android,
                emitter
            )
        }
    )
}.identity()

/**
 * The returned function disposes the request; after that, the isDisposed check silently drops any
 * late result.
 */
val bindMobileFlow: (ProcessorSuccess<BindMobileCode>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<BindMobileSession>>) -> Unit) -> () -> Unit =
    { input, context, android, emitter ->
        val disposable = CompositeDisposable()
        disposable += mobileProcessor(input, context, android) { result ->
            if (disposable.isDisposed.not()) {
                emitter(
                    result.flatMap {
                        Either.catch {
                            // The code side supplies the token and target, and the response side
                            // supplies the session.
                            val (code, result) = it.result
                            // require throws IllegalArgumentException, which Either.catch turns
                            // into a Left; for example, a VerifyCode response yields a message
                            // ending in "is not supported when binding mobile".
                            require(result is RequestVerificationCode.Response.SmsCode) {
                                "${result.responseChallengeType} is not supported when binding mobile"
                            }
                            BindMobileSession(
                                session = result.session,
                                token = code.token,
                                mobile = code.target,
                                challengeInfo = result.challengeInfo
                            )
                        }.flatMap {
                            // The new session replaces the result inside the existing
                            // ProcessorSuccess, and any failure from replaceResult also surfaces
                            // as a Left.
                            result.replaceResult(it)
                        }
                    }
                )
            }
        }
        disposable
    }

private val emailRequestFlow = RequestVerificationCode.identity()

// Requests a verification code for the bind target and pairs the request with the response
private val emailProcessor = zipInput { input: ProcessorSuccess<BindEmailCode>, context: AuthContext, android: Context, emitter: (Either<Throwable, ProcessorSuccess<RequestVerificationCode.Response>>) -> Unit ->
    Either.catch {
        input.result
    }.leftMap {
        ProcessorException.wrapCause(it, input.descriptors)
    }.fold(
        left = {
            emitter(Left(it))
            disposed
        },
        right = {
            emailRequestFlow(
                input.withResult(it),
                context,
                android,
                emitter
            )
        }
    )
}.identity()

val bindEmailFlow: (ProcessorSuccess<BindEmailCode>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<BindEmailSession>>) -> Unit) -> () -> Unit =
    { input, context, android, emitter ->
        val disposable = CompositeDisposable()
        disposable += emailProcessor(input, context, android) { result ->
            if (disposable.isDisposed.not()) {
                emitter(
                    result.flatMap {
                        Either.catch {
                            val (code, result) = it.result
                            // Mirrors the mobile flow but demands a VerifyCode response, and the
                            // resulting session has no challenge info.
                            require(result is RequestVerificationCode.Response.VerifyCode) {
                                "${result.responseChallengeType} is not supported when binding email"
                            }
                            BindEmailSession(
                                session = result.session,
                                token = code.token,
                                email = code.target
                            )
                        }.flatMap {
                            result.replaceResult(it)
                        }
                    }
                )
            }
        }
        disposable
    }

/**
 * Chooses the parameter type from the target. Both branches pass the same code, session, token,
 * client platform, device id and pool id, and differ only in mobile versus email.
 */
private fun createParamsBuilder(context: AuthContext): (BindFinal.Target, BindFinal, Context) -> BindFinal.Params =
    { target, input, android ->
        when (target) {
            is BindFinal.Target.Mobile -> BindFinal.Params.Mobile(
                target.mobile,
                input.code,
                context.clientPlatform,
                input.session,
                input.token,
                context.getDeviceId(android),
                context.poolId
            )
            is BindFinal.Target.Email -> BindFinal.Params.Email(
                target.email,
                input.code,
                context.clientPlatform,
                input.session,
                input.token,
                context.getDeviceId(android),
                context.poolId
            )
        }
    }

/**
 * Binds the params builder to one AuthContext, whose platform, pool id and device id go into every
 * Params it produces.
 */
internal fun paramsFactory(context: AuthContext) = createParamsBuilder(context)
