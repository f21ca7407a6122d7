package com.lanvara.sdk.account.bean;

import com.lanvara.sdk.base.bean.JuanReqData;
import com.google.gson.annotations.SerializedName;

public class CheckRegisteReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    @SerializedName("phonenum")
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
