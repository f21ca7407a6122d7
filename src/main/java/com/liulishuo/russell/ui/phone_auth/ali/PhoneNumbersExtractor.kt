/*
 * Builds a two-item list from a LoginPhoneInfo in fixed order: index 0 holds the phone number and
 * index 1 holds the vendor.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Function

internal object PhoneNumbersExtractor : Function<LoginPhoneInfo, List<String>> {
    override fun apply(t: LoginPhoneInfo): List<String> {
        return extractPhoneNumbers(t)
    }

    fun extractPhoneNumbers(it: LoginPhoneInfo): List<String> {
        return listOf(it.getPhoneNumber(), it.getVendor())
    }
}
