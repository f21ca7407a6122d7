/*
 * Device-list request that fills production with the account's device type as soon as it is built.
 */
package com.lanvara.sdk.device.bean;

import com.lanvara.sdk.AccountUtil;
import com.lanvara.sdk.base.bean.JuanReqBaseData;

public class DeviceListNoDetailReq extends JuanReqBaseData {

    private static final long serialVersionUID = 1L;

    private String production;

    public DeviceListNoDetailReq() {
        // The base constructor runs first. Then production is taken from
        // AccountUtil.getDeviceType(), and a later setProduction call overrides it.
        super();
        setProduction(AccountUtil.getDeviceType());
    }

    public String getProduction() {
        return production;
    }

    public void setProduction(String production) {
        this.production = production;
    }
}
