/*
 * A `Canary` counts as current only when both the version name and the version code equal the
 * installed app's.
 */
@file:JvmName("UseCasesKt")

package com.liulishuo.canary

import android.content.Context
import com.liulishuo.canary.data.bean.Canary

fun Canary.isCurrent(context: Context): Boolean {
    return version == AppUtils.getAppVersionName(context) && versionCode == AppUtils.getAppVersionCode(context)
}
