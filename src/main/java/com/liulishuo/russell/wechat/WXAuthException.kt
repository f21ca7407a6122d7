package com.liulishuo.russell.wechat

/**
 * An authorization that WeChat answered with an error code other than 0 or -2.
 */
class WXAuthException(val code: Int, val msg: String?) :
    Exception("[WXAuthException code: $code, msg: $msg]"), WechatException
