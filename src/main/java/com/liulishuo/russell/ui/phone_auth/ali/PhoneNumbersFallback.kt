/*
 * Maps any Throwable to a list of two empty strings, matching the two-slot shape that
 * PhoneNumbersExtractor produces.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Function

internal object PhoneNumbersFallback : Function<Throwable, List<String>> {
    override fun apply(t: Throwable): List<String> {
        return fallbackEmptyList(t)
    }

    fun fallbackEmptyList(it: Throwable): List<String> {
        return listOf("","")
    }
}
