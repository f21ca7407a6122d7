/*
 * Auth failure for code -2, typed as both a login cancellation and a WeChat error.
 */
package com.liulishuo.russell.wechat

import com.liulishuo.russell.LoginCancelled

class WXAuthCancelledException(val msg: String?)
    : Exception("[WXAuthCancellation code: -2, msg: $msg]"),
        LoginCancelled, WechatException
