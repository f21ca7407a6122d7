/*
 * Holds an OAuth code request until withProvider attaches a provider.
 */
package com.liulishuo.russell

data class InitiateOAuthCodeWithoutProvider(
  val appId: String,
  val code: String,
  val isSignup: Boolean
)
