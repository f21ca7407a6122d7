/*
 * Maps any Throwable to an empty string, so an error becomes an ordinary value. The throwable is
 * never read.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Function

internal object VendorFallback : Function<Throwable, String> {
    override fun apply(t: Throwable): String {
        return fallbackEmptyString(t)
    }

    fun fallbackEmptyString(it: Throwable): String {
        return ""
    }
}
