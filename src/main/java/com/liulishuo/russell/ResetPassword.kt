/*
 * Sends the new password to the auth-challenge endpoint. The companion turns a ResetPassword into
 * request params and posts them. The AuthResponse or error goes to the callback, and the caller
 * gets back whatever post returns.
 */
package com.liulishuo.russell

import android.content.Context

import androidx.annotation.Keep

import com.liulishuo.russell.internal.Either

data class ResetPassword(
  val session: String,
  val password: String,
  val isSignup: Boolean
) {
  @Keep
  class Params(
    val session: String,
    val pwdResp: PWDResp,
    base: RussellRequest
  ) : RussellRequest.Impl(base) {
    /**
     * This constant challenge type is sent with every Params instance, whatever the input.
     */
    val challengeType = "SET_PASSWORD"
  }

  @Keep
  data class PWDResp(val password: String)

  companion object : StepProcessor<ResetPassword, AuthResponse>() {
    private val api = Russell.Api.respondToAuthChallenge
    override val descriptor: com.liulishuo.russell.Descriptor = RespondSms.Descriptor
    fun apiPath() = api

    override fun AuthContext.invoke(
      input: ResetPassword,
      android: Context,
      callback: (Either<Throwable, AuthResponse>) -> Unit
    ): () -> Unit {
      val params = toParams(input, android)
      return post(apiPath(), params, android, callback)
    }
  }

  object Descriptor : com.liulishuo.russell.Descriptor {
    override fun toString() =
      "StepProcessor for loginWithCode/resetPwd at ${ResetPassword.apiPath()}"
  }
}
