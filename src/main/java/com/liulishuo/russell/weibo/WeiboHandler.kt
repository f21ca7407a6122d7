package com.liulishuo.russell.weibo

import android.app.Activity
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Variable
import com.sina.weibo.sdk.auth.sso.SsoHandler

/**
 * The Weibo SDK's handler for one activity, made by [strategy].
 */
class WeiboHandler(activity: Activity, val strategy: WeiboHandlerStrategy) : SsoHandler(activity) {
  /**
   * Done with for now; the strategy keeps it for the activity's result, so there is nothing to free.
   */
  fun recycle() = Unit

  /**
   * This lives in the companion, so it is one value shared by every handler and outlasts the
   * activity that started sign-in.
   */
  companion object {
    /** The latest sign-in outcome, kept until a screen consumes it. */
    internal val token = Variable<Either<Throwable, WeiboOAuthToken>?>(null)
  }
}
