/*
 * Loads the stored login phone info as a Single through loginInfoWithTTLMS, bounded by the timeout
 * from the one-tap configuration. It is an RxJava Function from Unit, so it can follow a
 * Unit-emitting step with flatMap.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.RealName
import io.reactivex.Single
import io.reactivex.functions.Function

class StatusLoginPhoneInfoLoader(
        private val authEnv: EnableOneTapFromStatusAuthEnv,
        private val status: RealName.Status,
        private val context: Context
) : Function<Unit, Single<LoginPhoneInfo>> {
    fun loadLoginPhoneInfo(it: Unit): Single<LoginPhoneInfo> =
        with(authEnv) {
            LoginPhoneInfoStore
                .loginInfoWithTTLMS(context)
                .timeoutWithOneTapConfig(context)
        }

    override fun apply(t: Unit): Single<LoginPhoneInfo> = loadLoginPhoneInfo(t)
}
