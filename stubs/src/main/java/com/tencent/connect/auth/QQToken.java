// Stand-in for the QQ open SDK (com.tencent.connect), which no registry serves: only the members the project calls.
package com.tencent.connect.auth;

/**
 * The app id and the signed-in user's token and openid, shared by the Tencent instance and its requests.
 */
public class QQToken {
    private final String appId;
    private String accessToken;
    private String openId;
    private long expiresAt;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    void setAccessToken(String accessToken, long expiresAt) {
        this.accessToken = accessToken;
        this.expiresAt = expiresAt;
    }

    void setOpenId(String openId) {
        this.openId = openId;
    }

    boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expiresAt;
    }
}
