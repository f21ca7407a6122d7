/*
 * Request data carrying one otherid string under its own field name as key.
 */
package com.lanvara.sdk.account.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class TransManagerReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String otherid;

    public String getOtherid() {
        return otherid;
    }

    public void setOtherid(String otherid) {
        this.otherid = otherid;
    }
}
