/*
 * Bundles the app id with the Android context for creating a QQ client.
 */
package com.liulishuo.russell.qq

import android.content.Context

data class TencentInit(val appId: String, val context: Context)
