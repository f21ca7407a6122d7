/*
 * Carries the Weibo app id and whether this login is a signup.
 */
package com.liulishuo.russell.wechat

data class WechatNetworkInput(
  val appId: String,
  val isSignup: Boolean
)
