/*
 * Thrown when Wechat is missing; its message is fixed.
 */
package com.liulishuo.russell.wechat

class WechatNotInstalledException : Exception("Wechat is not installed on your device"),
  WechatException
