/*
 * Carries one from string naming the setup type. It is null until setFrom is called.
 */
package com.lanvara.sdk.device.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class GetWifiConfigResultReq extends JuanReqData {
    /**
     * 发送校验ssid来源，配网类型
     */
    private String from;

    public GetWifiConfigResultReq() {
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
