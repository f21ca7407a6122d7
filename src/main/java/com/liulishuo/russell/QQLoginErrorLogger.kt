/*
 * Matches only QQLoginError; invoke logs the uiError code and message, which read as "null" in the
 * line when uiError is null, then rethrows the same error.
 */
package com.liulishuo.russell

import com.liulishuo.russell.qq.QQLoginError

internal class QQLoginErrorLogger(
    private val ref: PartialFunctionRef<Throwable, Nothing>,
    private val log: (String) -> Unit
): PartialFunction<Throwable, Nothing> {
    override fun invoke(p1: Throwable): Nothing {
        ref.getTypedPartialFunction()
        p1 as QQLoginError
        log("qq login error ${p1.uiError?.errorCode}: ${p1.uiError?.errorMessage}")
        throw p1
    }

    override fun isDefinedAt(input: Throwable): Boolean = input is QQLoginError
}
