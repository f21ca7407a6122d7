/*
 * Matches only WechatApiNotSupportedException; invoke logs a fixed unsupported-api line and
 * rethrows the same exception, so in a logger chain the failure still propagates past it.
 */
package com.liulishuo.russell

import com.liulishuo.russell.wechat.WechatApiNotSupportedException

internal class WechatApiNotSupportedLogger(
    private val ref: PartialFunctionRef<Throwable, Nothing>,
    private val log: (String) -> Unit
): PartialFunction<Throwable, Nothing> {
    override fun invoke(p1: Throwable): Nothing {
        ref.getTypedPartialFunction()
        p1 as WechatApiNotSupportedException
        log("wechat api is not supported")
        throw p1
    }

    override fun isDefinedAt(input: Throwable): Boolean = input is WechatApiNotSupportedException
}
