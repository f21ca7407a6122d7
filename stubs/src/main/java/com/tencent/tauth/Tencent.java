// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: only the members the project calls,
// under the names the project calls them. Sign-in itself is the QQ client's: this starts it for a result and reads
// that result; with no client the listener gets an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.auth.c;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** The extra in which the QQ client hands back its JSON answer. */
    public static final String KEY_RESPONSE = "key_response";

    /** Read by the project through reflection under this name. */
    private final c dMg;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
        dMg = new c(appId);
    }

    /** The account SDK's name for {@link #j}. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    /** The account SDK's name for {@link #es}. */
    public boolean isQQInstalled(Context context) {
        return es(context);
    }

    /** Creates the instance for an app id. */
    public static Tencent j(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Whether a QQ client is installed, so that its answer comes back as an Activity result. */
    public boolean es(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether a token is set and not expired. */
    public boolean aCA() {
        return dMg.isSessionValid();
    }

    /** Signs out: forgets the token and openid. */
    public void eq(Context context) {
        dMg.setAccessToken(null, 0);
        dMg.setOpenId(null);
    }

    /** The account SDK's name for {@link #d}. */
    public int login(Activity activity, String scope, IUiListener listener) {
        return d(activity, scope, listener);
    }

    /** Logs in through the QQ client with the given scope. */
    public int d(Activity activity, String scope, IUiListener listener) {
        dMg.login(activity, scope, listener);
        return 0;
    }

    /** Sets the token, valid for expiresIn seconds from now. */
    public void bd(String accessToken, String expiresIn) {
        dMg.setAccessToken(accessToken, System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
    }

    /** Sets the openid. */
    public void mR(String openId) {
        dMg.setOpenId(openId);
    }

    /** The token that requests such as UserInfo and QQShare carry. */
    public QQToken aDs() {
        return dMg.getToken();
    }

    public String getOpenId() {
        return dMg.getToken().getOpenId();
    }

    public String getAccessToken() {
        return dMg.getToken().getAccessToken();
    }

    /**
     * Hands a QQ client's Activity result to the listener: a cancel, the JSON answer, or an error.
     * Returns false when there is no listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (response == null) {
            listener.onError(new UiError(-1, "no response from QQ", null));
        } else {
            try {
                listener.onComplete(new JSONObject(response));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "malformed response from QQ", response));
            }
        }
        return true;
    }
}
