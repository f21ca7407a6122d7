/*
 * A pipeline step that sorts an AuthResponse into mobile verification, another challenge, or
 * tokens, then reports the outcome through the callback before returning. Unlike
 * AuthResponse.narrow, it keeps challengeInfo on every success, and it reports a mobile
 * verification challenge as a Right instead of an error.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.map
import com.liulishuo.russell.internal.disposed
import com.liulishuo.russell.network.toEither

object AuthResponseNarrowing : StepProcessor<AuthResponse, MaybeAuthenticationResult>(), Descriptor {
    /**
     * The object serves as its own descriptor.
     */
    override val descriptor = this

    override fun AuthContext.invoke(
        input: AuthResponse,
        android: Context,
        callback: (Either<Throwable, MaybeAuthenticationResult>) -> Unit
    ): () -> Unit {
        // A Left from toEither skips all classification and is forwarded unchanged.
        val result = input.toEither()
        val maybeTokens: Either<Throwable, MaybeAuthenticationResult> = when (result) {
            is Left -> result
            is Right -> {
                val authResponse = result.value
                // Only a mobile verification challenge with a non-blank session becomes
                // VerifyMobile; any other challenge is reported by the branch below.
                if (authResponse.challengeType == Russell.Challenge.verifyMobile && !authResponse.session.isNullOrBlank()) {
                    Right(
                        MaybeAuthenticationResult.VerifyMobile(
                            authResponse.session,
                            authResponse.challengeInfo,
                            authResponse.challengeType,
                            null,
                            null
                        )
                    )
                } else if (!authResponse.challengeType.isNullOrBlank() && !authResponse.session.isNullOrBlank()) {
                    // Any other non-blank challenge that has a session becomes a Left carrying the
                    // challenge. For example, a challengeType equal to verifyMobile with a blank
                    // session fails both tests and lands in the token branch.
                    val challenge = RequestAuthenticationChallenge(
                        authResponse.challengeType,
                        authResponse.session,
                        authResponse.challengeParams
                    )
                    Left(challenge)
                } else {
                    val authToken = authResponse.authenticationResult
                    val authResult: Either<Throwable, AuthenticationResult> = if (authToken == null) {
                        // This is reached only when there is no usable challenge and no token
                        // data; the message embeds the whole input.
                        Left(IllegalStateException("Malformed AuthResponse $input"))
                    } else {
                        Right(authToken.let(::AuthenticationResult))
                    }

                    // Only a Right is wrapped as Success, with challengeInfo carried along; the
                    // malformed-response Left passes through unchanged.
                    val success = authResult.map { authTokens ->
                        MaybeAuthenticationResult.Success(authTokens, authResponse.challengeInfo)
                    }
                    success
                }
            }
        }
        // The callback runs before this method returns, so no work is left pending afterwards.
        callback(maybeTokens)
        return disposed()
    }

    override fun toString(): String {
        return "AuthResponseNarrowing"
    }
}
