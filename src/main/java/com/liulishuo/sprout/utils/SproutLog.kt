/*
 * Sends app logs through the thanos SDK's api object. init must run first: it sets the SDK up with
 * the device id, an app key chosen by the debug flag and the given HTTP client builder, and
 * forwards app foreground and background changes to it. The level methods pass tag and message
 * straight to the SDK, the long names are aliases, and log maps an Android priority to a level
 * method.
 */
package com.liulishuo.sprout.utils

import android.content.Context
import android.util.Log
import com.liulishuo.sprout.analytics.UmsGroundListener
import com.liulishuo.thanossdk.api.ThanosConfigApi
import com.liulishuo.thanossdk.api.api
import okhttp3.OkHttpClient

object SproutLog {
  fun init(context: Context, debug: Boolean, builder: OkHttpClient.Builder) {
    val configApi = ThanosConfigApi.Builder().build()

    api.init(context, "normandy", DeviceUtil.getDeviceId(context), if (debug) "DEBUG_APP_KEY_PLACEHOLDER" else "RELEASE_APP_KEY_PLACEHOLDER", null,
        builder, debug, configApi)

    // Keeps the SDK told whether the app is visible, through the shared ground listener.
    UmsGroundListener.getInstance().addListener(object : UmsGroundListener.GroundListener {
      override fun onForeground() {
        api.onForeground()
      }

      override fun onBackground() {
        api.onBackground()
      }
    })
  }

  fun setUserId(context: Context, userId: Long?){
    api.updateUserId(context, userId)
  }

  fun v(tag: String, msg: String) {
    api.verbose(tag, msg)
  }

  fun d(tag: String, msg: String) {
    api.debug(tag, msg)
  }

  fun i(tag: String, msg: String) {
    api.info(tag, msg)
  }

  fun w(tag: String, msg: String) {
    api.warn(tag, msg)
  }

  /**
   * Delegates with a null throwable, so both error paths share one format.
   */
  fun e(tag: String, msg: String){
    e(tag, msg, null)
  }

  fun e(tag: String, msg: String, throwable: Throwable?) {
    throwable?.printStackTrace()
    // The stack trace text is added after the message and a space, so the whole error reaches the
    // SDK as one string.
    api.error(tag, msg + " " + Log.getStackTraceString(throwable))
  }

  fun debug(tag: String, msg: String) = d(tag, msg)

  fun info(tag: String, msg: String) = i(tag, msg)

  fun error(tag: String, msg: String, throwable: Throwable? = null) = e(tag, msg, throwable)

  fun log(priority: Int, tag: String, msg: String) {
    when (priority) {
      Log.VERBOSE -> v(tag, msg)
      Log.DEBUG -> d(tag, msg)
      Log.INFO -> i(tag, msg)
      Log.WARN -> w(tag, msg)
      // every other priority, ERROR included, goes to logcat only
      else -> Log.println(priority, tag, msg)
    }
  }
}
