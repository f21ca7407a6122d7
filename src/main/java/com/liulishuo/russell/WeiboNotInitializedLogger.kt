/*
 * Matches only WeiboNotInitializedException; invoke logs a fixed not-initialized line and then
 * rethrows the exception it received, so recording it never hides the failure.
 */
package com.liulishuo.russell

import com.liulishuo.russell.weibo.WeiboNotInitializedException

internal class WeiboNotInitializedLogger(
    private val ref: PartialFunctionRef<Throwable, Nothing>,
    private val log: (String) -> Unit
): PartialFunction<Throwable, Nothing> {
    override fun invoke(p1: Throwable): Nothing {
        ref.getTypedPartialFunction()
        p1 as WeiboNotInitializedException
        log("weibo is not initialized")
        throw p1
    }

    override fun isDefinedAt(input: Throwable): Boolean = input is WeiboNotInitializedException
}
