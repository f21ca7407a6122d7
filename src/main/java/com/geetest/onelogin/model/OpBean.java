/*
 * Mutable holder for one entry's name, app ID, app key and expire time, filled through setters and
 * kept by key in OpRegistry.
 */
package com.geetest.onelogin.model;

public class OpBean {
    private String  name;
    private String  appId;
    private String  appKey;
    /**
     * No unit or range is enforced; the value is stored and returned exactly as set.
     */
    private int     expireTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        // Prints appId, appKey and expireTime only; name is not included.
        return "OpBean{" +
                "appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", expireTime=" + expireTime +
                '}';
    }
}
