package com.liulishuo.russell.wechat

/**
 * [SendAuth.Resp] 的一个数据类型
 */
data class SendAuthResp(
        val code: String,
        val state: String,
        val url: String,
        val lang: String
)
