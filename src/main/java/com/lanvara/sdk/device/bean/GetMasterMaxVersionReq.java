/*
 * Request for the newest firmware version, carrying an appId and a clientId. Both are null until
 * set.
 */
package com.lanvara.sdk.device.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

/**
 * Description:获取bin文件最新版本信息
 */
public class GetMasterMaxVersionReq extends JuanReqData {
    /**
     * deviceid
     */
    private String appId;

    /**
     * client id
     */
    private String clientId;

    public GetMasterMaxVersionReq() {}

    /**
     * Only clientId can be read back; appId has a setter but no getter.
     */
    public String getClientId() {
        return clientId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
