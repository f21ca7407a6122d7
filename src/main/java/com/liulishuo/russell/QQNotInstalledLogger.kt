/*
 * Matches only QQNotInstalledException; invoke logs a fixed not-installed line and rethrows the
 * same exception, so it never returns and the caller still sees the failure.
 */
package com.liulishuo.russell

import com.liulishuo.russell.qq.QQNotInstalledException

internal class QQNotInstalledLogger(
    private val ref: PartialFunctionRef<Throwable, Nothing>,
    private val log: (String) -> Unit
): PartialFunction<Throwable, Nothing> {
    override fun invoke(p1: Throwable): Nothing {
        ref.getTypedPartialFunction()
        p1 as QQNotInstalledException
        log("qq is not installed on your device.")
        throw p1
    }

    override fun isDefinedAt(input: Throwable): Boolean = input is QQNotInstalledException
}
