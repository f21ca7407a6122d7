/*
 * Turns an AuthenticationResult into a Single of an Intent, for use as an RxJava mapping step. It
 * runs the login flow through the activity's toSingle helper and passes the activity as the
 * context.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Intent
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.ui.getLoginFlow
import io.reactivex.Single
import io.reactivex.functions.Function

class AuthenticateFunction(
    private val tag: String,
    private val outer: RealNamePhoneAuthUIDelegate,
    private val activity: PhoneAuthActivity
) : Function<AuthenticationResult, Single<Intent>> {
    override fun apply(it: AuthenticationResult): Single<Intent> {
        return with(activity) {
            with(this) {
                toSingle(getLoginFlow, it, activity)
            }
        }
    }
}
