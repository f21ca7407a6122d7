/*
 * Opens WeChat's launcher screen from an Activity for a web bridge call and reports the outcome
 * through the given callback. jumpToWechat first uses ShareHelper to check that WeChat is
 * installed and supports the timeline; if either check fails, it calls onError and returns. It
 * then starts an explicit MAIN/LAUNCHER intent with NEW_TASK. It calls onSuccess once
 * startActivity returns, or onError when no matching activity is found.
 */
package com.liulishuo.sprout.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.liulishuo.sprout.web.WebJsBridgeHandler
import com.liulishuo.sprout.wxapi.ShareHelper

object GoToWechat {
    private const val TAG = "GoToWechat"
    private const val WECHAT_PACKAGE = "com.tencent.mm"
    private const val WECHAT_LAUNCHER_CLASS = "com.tencent.mm.ui.LauncherUI"
    fun jumpToWechat(fromActivity: Activity, callback: WebJsBridgeHandler.JumpWechatCallback) {
        val context: Context = fromActivity
        if (!ShareHelper.isWechatInstalled(context)) {
            SproutLog.d(TAG, "not install wechat")
            callback.onError()
            return
        }
        if (!ShareHelper.isTimelineSupported(context)) {
            SproutLog.d(TAG, "wechat not support")
            callback.onError()
            return
        }
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName(WECHAT_PACKAGE, WECHAT_LAUNCHER_CLASS)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            fromActivity.startActivity(intent)
            callback.onSuccess()
        } catch (e: ActivityNotFoundException) {
            callback.onError()
        }
    }
}
