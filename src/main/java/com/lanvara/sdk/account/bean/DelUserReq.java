package com.lanvara.sdk.account.bean;

import com.lanvara.sdk.base.bean.JuanReqData;
import com.google.gson.annotations.SerializedName;

public class DelUserReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    @SerializedName("userid")
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
