package com.lanvara.sdk.device.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class SendTTSTextDataReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    private String text;

    public void setText(String text) {
        this.text = text;
    }
}
