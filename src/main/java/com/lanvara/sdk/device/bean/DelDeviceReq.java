/*
 * Request body with one flag, which tells the device-removal call whether to clear related data.
 */
package com.lanvara.sdk.device.bean;

import com.lanvara.sdk.base.bean.JuanReqData;
import com.google.gson.annotations.SerializedName;

public class DelDeviceReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    /**
     * When serialized with Gson, this field is written under the key clear_moment rather than its
     * Java name.
     */
    @SerializedName(value = "clear_moment")
    private boolean isClearBabyInfo;

    public DelDeviceReq() {
    }

    public boolean isClearBabyInfo() {
        return isClearBabyInfo;
    }

    public void setClearBabyInfo(boolean clearBabyInfo) {
        isClearBabyInfo = clearBabyInfo;
    }
}
