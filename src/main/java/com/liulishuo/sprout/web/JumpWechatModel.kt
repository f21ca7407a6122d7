/*
 * Callback strings plus an optional public account id for a WeChat jump.
 */
package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

data class JumpWechatModel(
    val success: String,
    val error: String,
    val publicAccountId: String?,
) : SPKeepable
