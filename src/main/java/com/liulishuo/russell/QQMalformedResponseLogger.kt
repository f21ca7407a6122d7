/*
 * Matches only QQMalformedResponseException; invoke logs the unrecognized resp value through its
 * string form inside the message, then rethrows the same exception so it keeps propagating.
 */
package com.liulishuo.russell

import com.liulishuo.russell.qq.QQMalformedResponseException

internal class QQMalformedResponseLogger(
    private val ref: PartialFunctionRef<Throwable, Nothing>,
    private val log: (String) -> Unit
): PartialFunction<Throwable, Nothing> {
    override fun invoke(p1: Throwable): Nothing {
        ref.getTypedPartialFunction()
        p1 as QQMalformedResponseException
        log("qq returned unrecognizable response: ${p1.resp}")
        throw p1
    }

    override fun isDefinedAt(input: Throwable): Boolean = input is QQMalformedResponseException
}
