// Stand-in for the QQ open SDK (com.tencent.connect), which no registry serves: only the members the project calls.
package com.tencent.connect.auth;

import android.app.Activity;

import com.tencent.tauth.IUiListener;

/**
 * Holds a Tencent instance's token and its login agent. The project reads the agent field dLL by
 * reflection, so that name stays.
 */
public class c {
    private final QQToken token;
    private final AuthAgent dLL;

    public c(String appId) {
        token = new QQToken(appId);
        dLL = new AuthAgent(token);
    }

    public QQToken getToken() {
        return token;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        dLL.login(activity, scope, listener);
    }

    public void setAccessToken(String accessToken, long expiresAt) {
        token.setAccessToken(accessToken, expiresAt);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }
}
