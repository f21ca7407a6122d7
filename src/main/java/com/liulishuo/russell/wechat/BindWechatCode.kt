package com.liulishuo.russell.wechat

/**
 * app-id + token: 绑定时的 code 令牌
 */
data class BindWechatCode(
        val appId: String,
        val token: String,
        val isSignup: Boolean)
