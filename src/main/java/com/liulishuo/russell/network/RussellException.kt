/*
 * Carries a response's error code and message; only this module constructs it.
 */
package com.liulishuo.russell.network

class RussellException internal constructor(val code: String, val msg: String?) : Exception("Russell error $code: $msg")
