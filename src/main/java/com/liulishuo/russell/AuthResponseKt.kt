/*
 * Turns an AuthResponse into tokens or an error, treating any pending challenge as a failure that
 * carries the challenge itself.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.toEither

/**
 * The order matters: a challenge is chosen even when token data is also present.
 */
fun AuthResponse.narrow(): Either<Throwable, AuthenticationResult> {
    val maybeTokens = this.toEither()
    return when (maybeTokens) {
        is Left -> maybeTokens
        is Right -> {
            val response = maybeTokens.value
            val authToken = response.authenticationResult
            // Both challengeType and session must be non-blank; for example, a type with an empty
            // session falls through to the token check.
            if (!response.challengeType.isNullOrBlank() && !response.session.isNullOrBlank()) {
                val challenge = RequestAuthenticationChallenge(
                    challengeType = response.challengeType,
                    session = response.session,
                    challengeParams = response.challengeParams
                )
                // The challenge is returned as the Left value, so callers receive it as an error
                // they can inspect.
                Left(challenge)
            } else if (authToken == null) {
                val err: Either<Throwable, AuthenticationResult> =
                    Left(IllegalStateException("Malformed AuthResponse $this"))
                err
            } else {
                // The map is wrapped into AuthenticationResult only when there is no challenge and
                // token data exists.
                Right(authToken.let(::AuthenticationResult))
            }
        }
    }
}
