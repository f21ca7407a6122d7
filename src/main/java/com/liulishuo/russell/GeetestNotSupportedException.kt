/*
 * Wraps a Geetest verification response in an exception typed as GeeTestException.
 */
package com.liulishuo.russell

data class GeetestNotSupportedException(
    val value: RequestVerificationCode.Response.Geetest
) : Exception("geetest is not supported"), GeeTestException
