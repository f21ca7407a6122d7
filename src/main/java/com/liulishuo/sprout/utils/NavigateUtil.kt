/*
 * Routes a link string to a screen: three fixed sprout links open the configured sale page, the
 * experience sale page or the app's store listing, a webview link opens its url parameter, and any
 * string starting with http opens as is in the web activity. Exact matches are checked first. Any
 * other string is ignored.
 */
package com.liulishuo.sprout.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.liulishuo.sprout.R
import com.liulishuo.sprout.web.WebActivityHelper

object NavigateUtil {

  fun navigate(activity: Activity, url: String) {
    val helper = WebActivityHelper
    val uri = Uri.parse(url)

    if (url == "sprout://productList") {
      helper.launch(Config.saleUrl, activity)
    } else if (
      url == "sprout://expCamp"
    ) {
      helper.launch(Config.experienceSaleUrl, activity)
    } else if (
      url == "sprout://store"
    ) {
      goToMarket(activity)
    } else if (url.startsWith("sprout://webview?url=")) {
      val webUrl = uri.getQueryParameter("url")
      webUrl?.let { helper.launch(webUrl, activity) }
    } else if (url.startsWith("http")) {
      helper.launch(url, activity)
    }
  }

  fun goToMarket(activity: Activity) {
    try {
      val uri = Uri.parse("market://details?id=" + activity.packageName)
      val intent = Intent(Intent.ACTION_VIEW, uri)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      activity.startActivity(intent)
    } catch (e: Exception){
      e.printStackTrace()
      SproutLog.e("NavigateUtil", "go to market error", e)
      activity.getString(R.string.not_install_app_store)
          .apply { ToastUtil.show(activity, this) }
    }
  }
}
