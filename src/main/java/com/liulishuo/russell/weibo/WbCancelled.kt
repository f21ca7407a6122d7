/*
 * Single shared error reported when the user cancels Weibo authorization.
 */
package com.liulishuo.russell.weibo

import com.liulishuo.russell.LoginCancelled

object WbCancelled :
  Exception("Weibo authorization is cancelled"),
  LoginCancelled,
  WeiboException
