package com.liulishuo.normandy.wxapi

import android.app.ActivityManager
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.russell.wechat.RussellWXEventHandler
import com.liulishuo.share.LingoShare
import com.liulishuo.share.util.ShareCallbackManager
import com.liulishuo.share.wechat.WechatLoginManager
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.analytics.UmsHelper
import com.liulishuo.sprout.flutter.PageRouter
import com.liulishuo.sprout.instrument.CoherenceHelper
import com.liulishuo.sprout.utils.SproutLog
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    /**
     * Lazy, so the WeChat API object is created on first access, after the activity exists as a
     * context.
     */
    private val apiLazy = lazy {
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
    }

    private val authResponseType = 1
    private val showMessageRequestType = 4

    val api: IWXAPI by apiLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SproutLog.i("WXEntryActivity", "WXEntryActivity create")
        // The event handler is wrapped, so each callback goes through RussellWXEventHandler as
        // well as this activity.
        api.handleIntent(intent, RussellWXEventHandler.wrap(this@WXEntryActivity))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        api.handleIntent(data, RussellWXEventHandler.wrap(this@WXEntryActivity))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        SproutLog.i("WXEntryActivity", "WXEntryActivity onNewIntent")
        // The new intent is stored so later getIntent() calls see it rather than the launching
        // one.
        setIntent(intent)
        api.handleIntent(intent, RussellWXEventHandler.wrap(this@WXEntryActivity))
        finish()
    }

    override fun onResp(baseResp: BaseResp) {
        RussellWXEventHandler.onResp(baseResp)
        // Type 1 is the auth response; the SendAuth.Resp cast depends on this check. Every other
        // type is treated as a share result.
        if (baseResp.type == authResponseType) {
            val resp = baseResp as SendAuth.Resp
            val code = resp.code
            val wxApi = LingoShare
                .getInstance()
                .getWechatApi(applicationContext)
            WechatLoginManager(wxApi).onAuthResult(baseResp.errCode, code)
            finish()
        } else {
            //finish前上报分享结果
            SproutLog.i("WXEntryActivity", "share call back ${baseResp.errCode} ${baseResp.errStr}  ${baseResp.type}")
            // The share result goes to the share callback, the game side and the web side before
            // the activity closes.
            ShareCallbackManager.sendCallback(applicationContext, baseResp.errCode)
            val errorCode = baseResp.errCode
            CoherenceHelper.senderMainToGame.onShareResult(errorCode)
            CoherenceHelper.senderMainToWeb.onShareResult(errorCode)
            finish()
        }
    }

    override fun onReq(baseReq: BaseReq) {
        SproutLog.i("WXEntryActivity", "wx request ${baseReq.type}")
        // Type 4 is a request to show a message from WeChat; every other request is handled by
        // RussellWXEventHandler.
        if (baseReq.type == showMessageRequestType) {
            CoherenceHelper.senderMainToGame.closeGame()
            val manager = (getSystemService(ACTIVITY_SERVICE) as ActivityManager)
            // Reads the single top task. Exactly one activity there means this entry activity is
            // the app's only page.
            val runningTaskInfo = manager.getRunningTasks(1)[0]
            val realReq = baseReq as ShowMessageFromWX.Req
            // A missing message or messageExt yields an empty url, which is still tracked.
            val url = realReq.message?.messageExt ?: ""
            UmsHelper.trackAction("weixin_open_url", mapOf("url" to url))
            if (runningTaskInfo.numActivities != 1
                && UserManager.getCachedUser() != null) {
                //应用已有其他页面且用户已登录时，直接打开链接
                PageRouter.openPage(this, url)
            }
        } else {
            RussellWXEventHandler.onReq(baseReq)
        }
        // Every request path closes this activity, whether or not a page was opened.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        SproutLog.i("WXEntryActivity", "WXEntryActivity onDestroy")
    }
}
