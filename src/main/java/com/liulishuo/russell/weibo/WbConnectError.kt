/*
 * Wraps a Weibo SDK connect error and puts its code and message into the text.
 */
package com.liulishuo.russell.weibo

import com.sina.weibo.sdk.auth.WbConnectErrorMessage

class WbConnectError(
  val msg: WbConnectErrorMessage
) : Exception("Weibo connect error: ${msg.errorCode} ${msg.errorMessage}"),
  WeiboException
