/*
 * Carries the account fields that every device request sends: app id, user id, client id and
 * token. Each is copied from AccountUtil when the bean is constructed. Subclasses inherit them,
 * and the setters let a caller replace any value after construction.
 */
package com.lanvara.sdk.sdcard.bean;

import com.lanvara.sdk.AccountUtil;

import java.io.Serializable;

public class BaseReq implements Serializable {
    private static final long serialVersionUID = 1L;

    private String appId;
    private String userId;
    private String clientId;
    private String token;

    public BaseReq() {
        this.appId = AccountUtil.getAppId();
        this.userId = AccountUtil.getUserId();
        // clientId takes the master id from AccountUtil.
        this.clientId = AccountUtil.getMasterId();
        this.token = AccountUtil.getToken();
    }

    public String getAppId() {
        return appId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
