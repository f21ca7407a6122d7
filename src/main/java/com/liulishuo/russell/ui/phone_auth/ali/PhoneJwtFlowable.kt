/*
 * Maps an authentication result to a Flowable of at most one string, which is the user id parsed
 * from its access token by asRussellJwt and then parseUserId. An absent value raises no error, so
 * downstream sees completion with no item.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.ui.real_name.RussellJWT
import com.liulishuo.russell.ui.real_name.asRussellJwt
import io.reactivex.Flowable
import io.reactivex.functions.Function

internal object PhoneJwtFlowable : Function<AuthenticationResult, Flowable<String>> {
    override fun apply(t: AuthenticationResult): Flowable<String> {
        return toJwtFlowable(t)
    }

    // Emits nothing when any step of the token parsing yields null.
    fun toJwtFlowable(it: AuthenticationResult): Flowable<String> {
        return it.accessToken?.asRussellJwt()?.parseUserId()?.let { Flowable.just(it) } ?: Flowable.empty()
    }

}
