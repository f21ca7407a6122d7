/*
 * Opens a WeChat mini program for the given activity. It fails early with InvalidParamsException
 * when id or path is null or empty, and with WechatNoInstallException when WeChat is missing.
 * Otherwise it launches through the WeChat API.
 */
package com.liulishuo.sprout.jsbridge

import android.app.Activity
import com.liulishuo.share.LingoShare
import com.liulishuo.share.wechat.WechatMiniProgramManager
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.wxapi.ShareHelper

class OpenMiniProgram(private var activity: Activity) : IOpenMini {
    companion object {
        const val TAG = "GotoWxMiniProgram"
    }

    override fun openMiniProgram(
        id: String?,
        path: String?,
        programType: Int,
        callback: IOpenMini.OpenMiniProgramCallback
    ) {
        SproutLog.i(TAG, "start go to wx mini program")
        if (id.isNullOrEmpty() || path.isNullOrEmpty()) {
            callback.onError(IOpenMini.InvalidParamsException())
            return
        }
        if (!ShareHelper.isWechatInstalled(activity)) {
            callback.onError(IOpenMini.WechatNoInstallException())
            return
        }
        // The earlier null-or-empty check guarantees id is non-null here, which is what makes id!!
        // hold.
        WechatMiniProgramManager(
            activity,
            LingoShare.getInstance().getWechatApi(activity)
        ).launchMiniProgram(id!!, path, programType, null)
        // onOpened fires as soon as the launch call returns, without any further result from
        // WeChat.
        callback.onOpened()
    }
}
