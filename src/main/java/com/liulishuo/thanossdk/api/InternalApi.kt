/*
 * Declares internal controls with no default bodies, so each implementation must supply every
 * member: toggles, state queries, user and device ids, and client log writes.
 */
package com.liulishuo.thanossdk.api

import android.content.Context

interface InternalApi {
    fun setRemoteConfigEnabled(enabled: Boolean)
    fun setReportEnabled(enabled: Boolean)
    fun isForeground(): Boolean
    fun isInitialized(): Boolean
    fun setUserId(context: Context, userId: Long?)
    fun getDeviceId(context: Context): String?
    fun writeClientLog(
        level: Int,
        message: String,
        tag: String,
        code: Int = -1,
        category: String = "unknown",
        extra: String = "unknown",
        count: Int?,
        duration: Int?
    )
    /**
     * Marked deprecated, so calls compile with a warning.
     */
    @Deprecated("may bring some issue")
    fun setLegacyTag(tag: String)
}
