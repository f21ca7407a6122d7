/*
 * Matches only WXAuthException; invoke logs its code and msg on one line and rethrows the same
 * exception, so it never returns normally to its caller.
 */
package com.liulishuo.russell

import com.liulishuo.russell.wechat.WXAuthException

internal class WXAuthLogger(
    private val ref: PartialFunctionRef<Throwable, Nothing>,
    private val log: (String) -> Unit
): PartialFunction<Throwable, Nothing> {
    override fun invoke(p1: Throwable): Nothing {
        val compat = ref.getTypedPartialFunction()
        val t = (p1 as WXAuthException)
        log("wechat auth error ${t.code}: ${t.msg}")
        throw t
    }

    override fun isDefinedAt(input: Throwable): Boolean = input is WXAuthException
}
