/*
 * Hands out one WeiboHandler per activity, keyed weakly so that an entry can be dropped once its
 * activity is garbage collected.
 */
package com.liulishuo.russell.weibo

import android.app.Activity
import java.util.WeakHashMap

internal object Mapped : WeiboHandlerStrategy {

  private val map: MutableMap<Any, WeiboHandler> = WeakHashMap()

  override fun createHandler(activity: Activity): WeiboHandler =
    map.getOrPut(activity) { WeiboHandler(activity) }
}
