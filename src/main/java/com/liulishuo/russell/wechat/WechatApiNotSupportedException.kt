/*
 * A fixed-message error that also carries the WechatException marker type.
 */
package com.liulishuo.russell.wechat

class WechatApiNotSupportedException : Exception("Wechat api is not supported on your device"), WechatException
