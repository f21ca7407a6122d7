/*
 * Request data carrying a single pushid string, serialized under its own field name.
 */
package com.lanvara.sdk.account.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class BindPushIdReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String pushid;

    public String getPushid() {
        return pushid;
    }

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }

}
