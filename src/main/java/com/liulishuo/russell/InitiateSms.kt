/*
 * Asks for an SMS verification code for a mobile number, flagged as signup or not.
 */
package com.liulishuo.russell

data class InitiateSms(
  val mobile: String,
  override val isSignup: Boolean
) : RequestVerificationCode(
    mobile,
    RequestVerificationCode.ApiType.AuthFlow.SmsCode,
    isSignup
)
