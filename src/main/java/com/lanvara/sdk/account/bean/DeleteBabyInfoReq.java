/*
 * Request data naming a babyId and an appUserId, both public fields under keys equal to their
 * names.
 */
package com.lanvara.sdk.account.bean;

import com.lanvara.sdk.base.bean.JuanReqData;
import com.google.gson.annotations.SerializedName;

public class DeleteBabyInfoReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    @SerializedName("babyId")
    public String babyId;

    @SerializedName("appUserId")
    public String appUserId;
}
