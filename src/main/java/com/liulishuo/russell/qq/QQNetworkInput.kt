package com.liulishuo.russell.qq

/**
 * Input for the QQ network login step; isSignup says whether the login may create a new account.
 */
data class QQNetworkInput(
  val appId: String,
  val isSignup: Boolean
)
