package com.liulishuo.russell.weibo

/**
 * The fields of a Weibo token that the login needs, copied out of the SDK's token.
 */
data class WeiboOAuthToken(
  val uid: String,
  val accessToken: String,
  val refreshToken: String,
  val expiresTime: Long,
  val phoneNum: String
)
