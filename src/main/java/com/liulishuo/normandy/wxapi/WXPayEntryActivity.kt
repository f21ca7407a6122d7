/*
 * Receives WeChat's callbacks for this app. The WeChat API parses the launching intent and calls
 * back onReq or onResp. Pay responses are forwarded to PayUtil as their error code. The activity
 * finishes itself after either callback, so it does not linger on screen.
 */
package com.liulishuo.normandy.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.sprout.utils.PayUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat Pay's callback entry: WeChat opens it with the outcome of a payment that PayUtil asked for.
 */
class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest delivery when the running activity is
        // reused.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {
        finish()
    }

    override fun onResp(baseResp: BaseResp) {
        // Only pay responses are forwarded; other response types just close the activity.
        if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayUtil.onWeChatPayResp(baseResp.errCode)
        }
        finish()
    }
}
