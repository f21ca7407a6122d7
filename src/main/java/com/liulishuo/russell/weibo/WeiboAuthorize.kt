/*
 * A step that runs Weibo sign-in from an activity and reports the token or the failure. It fails
 * at once when the SDK is not initialised. Otherwise it starts authorization through the
 * activity's handler and publishes every outcome to WeiboHandler.token. It also passes each
 * outcome to the callback until the returned handle is called.
 */
package com.liulishuo.russell.weibo

import android.app.Activity
import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.StepProcessor
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.disposed
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage

/**
 * Starts Weibo sign-in from an activity. The answer comes when the activity hands its result to
 * its handler's authorizeCallBack.
 */
object WeiboAuthorize : StepProcessor<Activity, WeiboOAuthToken>() {
  override val descriptor: com.liulishuo.russell.Descriptor
    get() = Descriptor

  object Descriptor : com.liulishuo.russell.Descriptor

  override fun AuthContext.invoke(input: Activity, android: Context, callback: (Either<Throwable, WeiboOAuthToken>) -> Unit): () -> Unit {
    // runCatching turns a throwing init check into a failure value, so an uninitialised SDK yields
    // WeiboNotInitializedException rather than a crash.
    if (runCatching { WbSdk.checkInit() }.isFailure) {
      callback(Left(WeiboNotInitializedException()))
      return disposed
    }
    // The returned handle clears this flag; after that, outcomes still reach WeiboHandler.token
    // but not the callback.
    var active = true
    // The outcome is also kept for screens that consume it from WeiboHandler.token.
    val deliver = { result: Either<Throwable, WeiboOAuthToken> ->
      WeiboHandler.token.value = result
      if (active) callback(result)
    }
    input.weiboHandler {
      authorize(object : WbAuthListener {
        override fun onSuccess(token: Oauth2AccessToken?) {
          // A success without a token is treated as a cancellation; freeze turns the SDK token
          // into the WeiboOAuthToken this step yields.
          deliver(token?.let { Right(it.freeze()) } ?: Left(WbCancelled))
        }

        override fun onFailure(message: WbConnectErrorMessage?) {
          // A failure without an error message is also reported as a cancellation.
          deliver(Left(message?.let(::WbConnectError) ?: WbCancelled))
        }

        override fun cancel() {
          deliver(Left(WbCancelled))
        }
      })
    }
    return { active = false }
  }
}
