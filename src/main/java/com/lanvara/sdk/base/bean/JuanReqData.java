package com.lanvara.sdk.base.bean;

import com.lanvara.sdk.AccountUtil;

/**
 * 带当前设备的请求数据
 */
public class JuanReqData extends JuanReqBaseData {
    private static final long serialVersionUID = 1L;
    private String mainctl;
    private String production;

    public JuanReqData() {
        this.mainctl = AccountUtil.getMasterId();
        this.production = AccountUtil.getDeviceType();
    }

    public void setProduction(String production) {
        this.production = production;
    }
}
