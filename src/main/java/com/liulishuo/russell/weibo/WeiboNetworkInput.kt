package com.liulishuo.russell.weibo

/**
 * Input for the Weibo network login step; isSignup says whether the login may create a new
 * account.
 */
data class WeiboNetworkInput(
  val appId: String,
  val isSignup: Boolean
)
