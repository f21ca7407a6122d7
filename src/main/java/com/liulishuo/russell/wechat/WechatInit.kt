/*
 * Settings for creating the WeChat API client; contextRef simply returns context.
 */
package com.liulishuo.russell.wechat

import android.content.Context

data class WechatInit(
        val appId: String,
        val checkSignature: Boolean = false,
        val context: Context
) {
    internal val contextRef: Context
        get() = context
}
