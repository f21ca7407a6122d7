package com.lanvara.sdk.account.bean;

import com.lanvara.sdk.base.bean.JuanReqData;
import com.google.gson.annotations.SerializedName;

public class UpdateAvatarReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    @SerializedName("headimg")
    private String imgPath;

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
