/*
 * Holds one release described by a download URL, MD5 checksum, version fields and flags; Parcelize
 * lets it pass between Android components through a Parcel.
 */
package com.liulishuo.canary.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Canary(
        val packageUrl: String,
        val description: String,
        val isCancelable: Boolean,
        val version: String,
        val versionCode: Int,
        val packageMd5: String,
        val isAccept: Boolean
) : Parcelable {
    // APK file name in the form "<appId>-<version>-<versionCode>.apk"
    fun getFileName(appId: String): String {
        // For appId "app", version "1.2" and versionCode 12, this returns "app-1.2-12.apk".
        return "$appId-$version-$versionCode.apk"
    }
}
