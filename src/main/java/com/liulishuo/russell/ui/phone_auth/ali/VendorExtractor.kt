/*
 * Maps a LoginPhoneInfo to the string returned by getVendor, for use as a mapping step in a
 * stream.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Function

internal object VendorExtractor : Function<LoginPhoneInfo, String> {
    override fun apply(t: LoginPhoneInfo): String {
        return extractVendor(t)
    }

    fun extractVendor(it: LoginPhoneInfo): String {
        return it.getVendor()
    }
}
