/*
 * Maps a LoginPhoneInfo to the string returned by getPhoneNumber, for use as a mapping step in a
 * stream.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Function

internal object PhoneNumberExtractor : Function<LoginPhoneInfo, String> {
    override fun apply(t: LoginPhoneInfo): String {
        return extractPhoneNumber(t)
    }

    fun extractPhoneNumber(it: LoginPhoneInfo): String {
        return it.getPhoneNumber()
    }
}
