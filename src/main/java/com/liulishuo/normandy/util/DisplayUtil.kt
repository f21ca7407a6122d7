/*
 * Converts dp to pixels using the application context, both as an Int extension and as a function
 * Java can call.
 */
package com.liulishuo.normandy.util

import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.utils.DensityUtil

fun Int.dipToPx(): Int {
  return DensityUtil.dip2px(SproutApplication.context, this)
}

@JvmName("dipToPxOf")
fun dipToPx(dp: Int): Int = dp.dipToPx()
