/*
 * Marker type with no members, letting callers treat WeChat-specific errors as one group.
 */
package com.liulishuo.russell.wechat

interface WechatException
