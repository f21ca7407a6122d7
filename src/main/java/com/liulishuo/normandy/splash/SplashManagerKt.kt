/*
 * Counts a screen wider than it is tall as a tablet, so 1920 by 1080 returns true.
 */
package com.liulishuo.normandy.splash

import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.utils.DensityUtil

fun isTabletDevice(): Boolean {
    val context = SproutApplication.application.applicationContext
    return DensityUtil.getScreenWidth(context) > DensityUtil.getScreenHeight(context)
}
