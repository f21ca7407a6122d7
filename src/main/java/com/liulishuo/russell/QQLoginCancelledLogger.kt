/*
 * Matches only QQLoginCancelledException; invoke logs a fixed cancellation line and rethrows the
 * same exception, so a chain using it records the cancel without swallowing it.
 */
package com.liulishuo.russell

import com.liulishuo.russell.qq.QQLoginCancelledException

internal class QQLoginCancelledLogger(
    private val ref: PartialFunctionRef<Throwable, Nothing>,
    private val log: (String) -> Unit
): PartialFunction<Throwable, Nothing> {
    override fun invoke(p1: Throwable): Nothing {
        ref.getTypedPartialFunction()
        p1 as QQLoginCancelledException
        log("qq login is cancelled")
        throw p1
    }

    override fun isDefinedAt(input: Throwable): Boolean = input is QQLoginCancelledException
}
