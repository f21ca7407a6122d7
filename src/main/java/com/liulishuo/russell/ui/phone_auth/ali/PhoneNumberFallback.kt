/*
 * Maps any Throwable to an empty string, turning an error into an ordinary value. The throwable
 * itself is never read.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Function

internal object PhoneNumberFallback : Function<Throwable, String> {
    override fun apply(t: Throwable): String {
        return fallbackEmptyString(t)
    }

    fun fallbackEmptyString(it: Throwable): String {
        return ""
    }
}
