/*
 * Logs a GeeTestGenericException's message and rethrows the same exception; isDefinedAt admits
 * only that type, which keeps invoke's cast from failing when checked first.
 */
package com.liulishuo.russell

internal class GeeTestGenericLogger(
    private val ref: PartialFunctionRef<Throwable, Nothing>,
    private val log: (String) -> Unit
): PartialFunction<Throwable, Nothing> {
    override fun invoke(p1: Throwable): Nothing {
        val compat = ref.getTypedPartialFunction()
        val t = (p1 as GeeTestGenericException)
        log("geetest exception: ${t.message}")
        throw t
    }

    override fun isDefinedAt(input: Throwable): Boolean = input is GeeTestGenericException
}
