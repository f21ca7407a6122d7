package com.liulishuo.russell.qq

/**
 * What a QQ sign-in hands back: the token, the user's open id and the token's lifetime.
 */
data class QQAuthResp(val accessToken: String, val openId: String, val expiresIn: String)
