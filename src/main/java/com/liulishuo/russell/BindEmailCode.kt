/*
 * Specialises RequestVerificationCode for email binding by passing the email, a BindEmail API type
 * built from the token, and isSignup.
 */
package com.liulishuo.russell

data class BindEmailCode(
  val email: String,
  val token: String,
  override val isSignup: Boolean
) : RequestVerificationCode(
    email,
    RequestVerificationCode.ApiType.AuthFlow.BindEmail(token),
    isSignup
)
