/*
 * Handles only GeetestNotSupportedException: invoke writes a fixed hint line pointing the caller
 * to SmsWithGeetest and then rethrows the same exception, so the failure still propagates.
 */
package com.liulishuo.russell

internal class GeetestNotSupportedLogger(
    private val ref: PartialFunctionRef<Throwable, Nothing>,
    private val log: (String) -> Unit
): PartialFunction<Throwable, Nothing> {
    override fun invoke(p1: Throwable): Nothing {
        ref.getTypedPartialFunction()
        p1 as GeetestNotSupportedException
        log("geetest is not enabled on your device, please use SmsWithGeetest instead")
        throw p1
    }

    override fun isDefinedAt(input: Throwable): Boolean = input is GeetestNotSupportedException
}
