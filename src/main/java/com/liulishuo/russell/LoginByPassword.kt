/*
 * Defines login by uid and password. Step posts the request built by createParams to the
 * initiate-auth API. The companion object chains Step with AuthResponseNarrowing, so callers
 * receive a MaybeAuthenticationResult. Descriptor names the step as text, and @Keep stops
 * shrinkers from removing or renaming the request classes.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either

/**
 * use uid and password to login.
 * */
data class LoginByPassword(val uid: String, val pwd: String) {
    object Step : StepProcessor<LoginByPassword, AuthResponse>() {
        override val descriptor: com.liulishuo.russell.Descriptor = Descriptor
        val api: String = Russell.Api.initiateAuth
        const val authFlow = "LOGIN_BY_PWD"
        /**
         * Builds the request body from this AuthContext and returns the function that post
         * returns.
         */
        override fun AuthContext.invoke(
            input: LoginByPassword,
            android: Context,
            callback: (Either<Throwable, AuthResponse>) -> Unit
        ): () -> Unit = post(api, createParams(this, input, android), android = android, callback = callback)
    }

    object Descriptor : com.liulishuo.russell.Descriptor {
        override fun toString(): String = "StepProcessor for LOGIN_BY_PWD at ${Step.api}"
    }

    @Keep
    class Params(val pwdParams: PwdParams, base: RussellRequest) : RussellRequest.Impl(base) {
        /**
         * Holds LOGIN_BY_PWD as a property, so every Params instance carries the flow name.
         */
        val authFlow = Step.authFlow
    }

    @Keep
    data class PwdParams(
        val uid: String,
        val pwd: String,
        val timestampSec: Int,
        val sig: String
    )

    /**
     * The companion delegates to a Labeled wrapper, so LoginByPassword itself can be called as the
     * full processor function.
     */
    companion object :
        (ProcessorSuccess<LoginByPassword>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit
        by Labeled("LoginByPassword", {
            // run the step, then narrow its AuthResponse to an authentication result
            Step.toProcessor().then(AuthResponseNarrowing)
        })
}
