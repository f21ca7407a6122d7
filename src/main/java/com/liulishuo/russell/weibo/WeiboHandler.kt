package com.liulishuo.russell.weibo

import android.app.Activity
import com.sina.weibo.sdk.auth.sso.SsoHandler

/**
 * The Weibo SDK's handler for one activity, made by [strategy].
 */
class WeiboHandler(activity: Activity, val strategy: WeiboHandlerStrategy) : SsoHandler(activity) {
  /**
   * Done with for now; the strategy keeps it for the activity's result, so there is nothing to free.
   */
  fun recycle() = Unit
}
