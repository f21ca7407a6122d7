/*
 * Emits at most one user id per AuthenticationResult by reading its access token as a Russell JWT
 * and parsing the user id from it.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.AuthenticationResult
import io.reactivex.Flowable
import io.reactivex.functions.Function

private object AccessTokenToUserId : Function<AuthenticationResult, Flowable<String>> {

    override fun apply(t: AuthenticationResult): Flowable<String> {
        return accessTokenSubject(t)
    }

    private fun accessTokenSubject(it: AuthenticationResult): Flowable<String> {
        // A null at any step gives an empty Flowable rather than an error.
        return it.accessToken?.let {
            it.asRussellJwt()
        }
            ?.let {
                it.parseUserId()
            }
            ?.let {
                Flowable.just(it)
            }
            ?: Flowable.empty()
    }
}
