/*
 * Matches only WechatNotInstalledException; invoke logs a fixed not-installed line and then
 * rethrows the exception it received, so the failure is recorded yet never swallowed.
 */
package com.liulishuo.russell

import com.liulishuo.russell.wechat.WechatNotInstalledException

internal class WechatNotInstalledLogger(
    private val ref: PartialFunctionRef<Throwable, Nothing>,
    private val log: (String) -> Unit
): PartialFunction<Throwable, Nothing> {
    override fun invoke(p1: Throwable): Nothing {
        ref.getTypedPartialFunction()
        p1 as WechatNotInstalledException
        log("wechat is not installed on your device.")
        throw p1
    }

    override fun isDefinedAt(input: Throwable): Boolean = input is WechatNotInstalledException
}
