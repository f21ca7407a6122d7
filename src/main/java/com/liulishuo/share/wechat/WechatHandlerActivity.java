/*
 * Receives the callbacks the WeChat SDK delivers to the app and routes them by response type.
 * Login results go to WechatLoginManager, share results go to ShareCallbackManager, and
 * mini-program results go out as a local broadcast that WechatMiniProgramManager listens for. Both
 * onCreate and onNewIntent pass the current intent to the SDK, which then calls onResp on this
 * activity. Each lifecycle step is also reported to an activity lifecycle tracker under a random
 * page id made at creation.
 */
package com.liulishuo.share.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.liulishuo.share.LingoShare;
import com.liulishuo.share.util.ShareCallbackManager;
import com.liulishuo.thanossdk.ThanosActivityLifeCycle;
import com.liulishuo.thanossdk.utils.TimeUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.UUID;

public class WechatHandlerActivity extends Activity implements IWXAPIEventHandler {
    private static final int RESP_TYPE_AUTH = 1;
    private static final int RESP_TYPE_SHARE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The id joins the class name, hash code and a random UUID so each instance is told apart.
        // It is set before any tracker call reads it.
        thanos_random_page_id_activity_sakurajiang = getLocalClassName() + "#" + hashCode() + "#" + UUID.randomUUID().toString();
        ThanosActivityLifeCycle.INSTANCE.onActivityCreated(this,TimeUtils.INSTANCE.currentTime(),thanos_random_page_id_activity_sakurajiang);

        super.onCreate(savedInstanceState);
        // With no API instance the intent is not handled, so onResp never runs and nothing in this
        // class calls finish.
        IWXAPI wechatApi = LingoShare.getInstance().getWechatApi(getApplicationContext());
        if (wechatApi != null) {
            wechatApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; without it the SDK would read the
        // intent the activity was created with again.
        setIntent(intent);
        IWXAPI wechatApi = LingoShare.getInstance().getWechatApi(getApplicationContext());
        if (wechatApi != null) {
            wechatApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == RESP_TYPE_AUTH) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            String authCode = resp.code;
            final IWXAPI wechatApi = LingoShare.getInstance().getWechatApi(getApplicationContext());
            // A fresh manager is enough here because the pending login listener lives in a static
            // field, set by login on a different instance.
            WechatLoginManager wechatLoginManager = new WechatLoginManager(wechatApi);
            wechatLoginManager.onAuthResult(baseResp.errCode, authCode);
            finish();
        } else if (baseResp.getType() == RESP_TYPE_SHARE) {
            // The share outcome is passed on as the raw SDK error code.
            ShareCallbackManager.sendCallback(getApplicationContext(),baseResp.errCode);
            finish();
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp resp = (WXLaunchMiniProgram.Resp)baseResp;
            String extData = resp.extMsg;
            // Unlike the other two branches, this one does not call finish.
            WechatMiniProgramManager.sendMiniProgramResult(getApplicationContext(), extData);
        }
    }

    public String thanos_random_page_id_activity_sakurajiang;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThanosActivityLifeCycle.INSTANCE.onActivityDestroyed(this,TimeUtils.INSTANCE.currentTime(),thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThanosActivityLifeCycle.INSTANCE.onActivityPaused(this,TimeUtils.INSTANCE.currentTime(),thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onRestart() {
        // This restart is reported before super runs, while the other callbacks report after it.
        ThanosActivityLifeCycle.INSTANCE.onActivityRestarted(this,TimeUtils.INSTANCE.currentTime(),thanos_random_page_id_activity_sakurajiang);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThanosActivityLifeCycle.INSTANCE.onActivityResumed(this,TimeUtils.INSTANCE.currentTime(),thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ThanosActivityLifeCycle.INSTANCE.onActivityStopped(this,TimeUtils.INSTANCE.currentTime(),thanos_random_page_id_activity_sakurajiang);
    }
}
