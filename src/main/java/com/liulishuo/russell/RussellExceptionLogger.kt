/*
 * Matches only RussellException; invoke logs its code and msg in one line and rethrows the same
 * exception, leaving handling of the error to whoever catches it next.
 */
package com.liulishuo.russell

import com.liulishuo.russell.network.RussellException

internal class RussellExceptionLogger(
    private val ref: PartialFunctionRef<Throwable, Nothing>,
    private val log: (String) -> Unit
): PartialFunction<Throwable, Nothing> {
    override fun invoke(p1: Throwable): Nothing {
        val compat = ref.getTypedPartialFunction()
        val t = (p1 as RussellException)
        log("russell error ${t.code}: ${t.msg}")
        throw t
    }

    override fun isDefinedAt(input: Throwable): Boolean = input is RussellException
}
