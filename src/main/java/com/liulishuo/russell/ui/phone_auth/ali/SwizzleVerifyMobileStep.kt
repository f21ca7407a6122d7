package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthResponse
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.RealName
import com.liulishuo.russell.Russell
import com.liulishuo.russell.SerializableStepProcessFunc
import com.liulishuo.russell.SingleStep
import com.liulishuo.russell.StepProcessorUtils
import com.liulishuo.russell.Swizzle
import com.liulishuo.russell.current
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.plusAssign
import com.liulishuo.russell.invoke

/**
 * A verify-mobile challenge of this step first asks the one-tap service for the phone's number; [folder] gets that
 * lookup (a one-tap challenge carrying the number, or the failure) and the challenge as it came, and picks the answer.
 */
internal fun SingleStep<AuthResponse, MaybeAuthenticationResult>.swizzleVerifyMobileStep(
    folder: (Either<Throwable, MaybeAuthenticationResult.VerifyMobile>, MaybeAuthenticationResult.VerifyMobile) -> Either<Throwable, MaybeAuthenticationResult.VerifyMobile>
): SerializableStepProcessFunc<AuthResponse, MaybeAuthenticationResult> = SerializableStepProcessFunc { authEnv, input, android, callback ->
    val disposable = CompositeDisposable()
    // Results other than a verify-mobile challenge, failures included, pass through unchanged.
    disposable += this(authEnv, input, android) { result ->
        val challenge = (result as? Right)?.value as? MaybeAuthenticationResult.VerifyMobile
        if (challenge == null) {
            callback(result)
        } else {
            // A failed lookup becomes a Left handed to folder, so folder decides whether the plain
            // challenge is used instead.
            val lookup = EnableOneTapFromStatusAuthEnv(authEnv).aliOneTapLoginWithDelay().invoke(android)
                .map<Either<Throwable, MaybeAuthenticationResult.VerifyMobile>> {
                    Right(challenge.copy(challengeType = Russell.Challenge.onetapVerifyMobile, challengeParams = AliLoginPhoneInfo(it)))
                }
                .onErrorReturn { Left(it) }
                .subscribe { lookedUp -> callback(folder(lookedUp, challenge)) }
            // Disposing the step also disposes a lookup still running, so no answer arrives after
            // disposal.
            disposable += { lookup.dispose() }
        }
    }
    disposable
}

/**
 * Real-name statuses stay skippable unless [forceRealNameNonSkippable] says otherwise.
 */
fun Swizzle.enableSkippableDefault() {
    // { false } never forces non-skippable, so real-name statuses keep their skippable default.
    replaceFunction(RealName, SwizzledStepProcessFunc(
        StepProcessorUtils.mapResult(current(RealName), SwizzleStatusLambda(ForkSwizzleProcessor(ForceRealNameNonSkippableFork { false })))
    ))
}
