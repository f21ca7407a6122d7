/*
 * Process-wide holder for the WeChat and QQ app credentials and the single WeChat API object. init
 * stores all four credentials and then builds the WeChat API from the WeChat app id. Until then
 * the getters return empty strings, and getWechatApi returns null unless init ran with a non-empty
 * id. When WeChat is not installed, getWechatApi shows a toast but still returns the object.
 */
package com.liulishuo.share;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.liulishuo.share.util.ShareLog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LingoShare {
    private static LingoShare instance;
    private IWXAPI wechatApi;

    private String wechatAppId = "";
    private String wechatAppSecret = "";
    private String qqAppId = "";
    private String qqAppSecret = "";

    private LingoShare() {

    }

    public static LingoShare getInstance() {
        if (instance == null) {
            instance = new LingoShare();
        }
        return instance;
    }

    public void init(Context context, String wechatAppId, String wechatAppSecret, String qqAppId, String qqAppSecret) {
        this.wechatAppId = wechatAppId;
        this.wechatAppSecret = wechatAppSecret;
        this.qqAppId = qqAppId;
        this.qqAppSecret = qqAppSecret;
        initWechatApi(context);
    }

    public IWXAPI getWechatApi(Context context) {
        if (wechatApi != null && !wechatApi.isWXAppInstalled()) {
            Toast.makeText(context, context.getString(R.string.share_install_wechat_tips), Toast.LENGTH_SHORT).show();
        }
        return wechatApi;
    }

    private void initWechatApi(Context context) {
        // A null or empty id skips setup, so wechatApi keeps its previous value.
        if (!TextUtils.isEmpty(wechatAppId)) {
            try {
                wechatApi = WXAPIFactory.createWXAPI(context, wechatAppId, true);
                wechatApi.registerApp(wechatAppId);
            } catch (Exception e) {
                ShareLog.e("initWechatApi", "maybe phone is root, wechat sign error", e);
                wechatApi = WXAPIFactory.createWXAPI(context, wechatAppId, false);
                wechatApi.registerApp(wechatAppId);
            }
        }
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public String getWechatAppSecret() {
        return wechatAppSecret;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getQqAppSecret() {
        return qqAppSecret;
    }
}
