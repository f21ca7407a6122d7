/*
 * Parcelable holder for the phone number, vendor and protocol name and URL, all nullable and
 * copied one-to-one from LoginPhoneInfo.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AliLoginPhoneInfo(
    val phoneNumber: String?,
    val vendor: String?,
    val protocolName: String?,
    val protocolUrl: String?
) : Parcelable {

    /**
     * 从 LoginPhoneInfo 构造 AliLoginPhoneInfo
     */
    constructor(
        ext: LoginPhoneInfo
    ) : this(
        ext.phoneNumber,
        ext.vendor,
        ext.protocolName,
        ext.protocolUrl
    )
}
