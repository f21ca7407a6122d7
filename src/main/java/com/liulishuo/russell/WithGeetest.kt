/*
 * Bundles a value with the Activity and GT3GeetestUtilsBind that travel alongside it.
 */
package com.liulishuo.russell

import android.app.Activity
import com.geetest.sdk.Bind.GT3GeetestUtilsBind

data class WithGeetest<out T>(val activity: Activity, val gt3Bind: GT3GeetestUtilsBind, val value: T)
