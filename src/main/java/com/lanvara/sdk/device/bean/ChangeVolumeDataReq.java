package com.lanvara.sdk.device.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class ChangeVolumeDataReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    private int volume;

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
