package com.liulishuo.russell.ui.phone_auth.ali

// 读取 tokenRet 以获取关键信息
class GeeTestPhoneAuthGetLoginTokenFailed(
        val tokenRet: TokenRet?,
        val msg: String?
) : Exception("geetest phone auth get login token failed: $msg")
