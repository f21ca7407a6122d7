// Stand-in for the QQ open SDK (com.tencent.connect), which no registry serves: only the members the project calls.
package com.tencent.connect;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the signed-in user's profile from QQ's open API with the token's app id, access token and
 * openid, and answers on the main thread.
 */
public class UserInfo {
    static final String USER_INFO_URL = "https://graph.qq.com/user/get_user_info";

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Requests the profile; a JSON answer with a non-zero "ret" is an error. */
    public void d(final IUiListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    String url = Uri.parse(USER_INFO_URL).buildUpon()
                            .appendQueryParameter("oauth_consumer_key", token.getAppId())
                            .appendQueryParameter("access_token", token.getAccessToken())
                            .appendQueryParameter("openid", token.getOpenId())
                            .build().toString();
                    try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                        JSONObject json = new JSONObject(response.body().string());
                        int ret = json.optInt("ret", 0);
                        result = ret == 0 ? json : new UiError(ret, json.optString("msg"), null);
                    }
                } catch (Exception e) {
                    result = new UiError(-2, "user info request failed", String.valueOf(e));
                }
                final Object answer = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer instanceof UiError) {
                            listener.onError((UiError) answer);
                        } else {
                            listener.onComplete(answer);
                        }
                    }
                });
            }
        }).start();
    }
}
