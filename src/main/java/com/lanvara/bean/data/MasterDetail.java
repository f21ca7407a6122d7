package com.lanvara.bean.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户绑定的一台设备（主控）
 */
public class MasterDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("mcid")
    private String id;
    @SerializedName("appid")
    private String appId;
    @SerializedName("production")
    private String deviceType;
    private boolean used;

    public String getId() {
        return id;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
