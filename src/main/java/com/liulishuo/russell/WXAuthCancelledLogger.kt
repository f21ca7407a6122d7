/*
 * Matches only WXAuthCancelledException; invoke logs the cancellation together with its msg and
 * rethrows the same exception, so the cancel is recorded but still propagates.
 */
package com.liulishuo.russell

import com.liulishuo.russell.wechat.WXAuthCancelledException

internal class WXAuthCancelledLogger(
    private val ref: PartialFunctionRef<Throwable, Nothing>,
    private val log: (String) -> Unit
): PartialFunction<Throwable, Nothing> {
    override fun invoke(p1: Throwable): Nothing {
        ref.getTypedPartialFunction()
        p1 as WXAuthCancelledException
        log("wechat auth cancelled: ${p1.msg}")
        throw p1
    }

    override fun isDefinedAt(input: Throwable): Boolean = input is WXAuthCancelledException
}
