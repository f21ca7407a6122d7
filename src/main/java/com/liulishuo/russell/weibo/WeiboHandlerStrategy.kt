package com.liulishuo.russell.weibo

import android.app.Activity

/**
 * How the Weibo handler for an activity is made. The one that answers an activity's result must
 * be the one that started the authorization, as [mapped] ensures.
 */
interface WeiboHandlerStrategy {
  /**
   * Called once per activity; the handler returned must be the one that answers that activity's
   * result.
   */
  fun createHandler(activity: Activity): WeiboHandler

  companion object {
    /**
     * Always the mapped strategy, so every caller gets the same mapping.
     */
    fun get(): WeiboHandlerStrategy = mapped
  }
}
