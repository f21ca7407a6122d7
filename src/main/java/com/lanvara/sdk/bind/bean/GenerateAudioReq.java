/*
 * Request bean for BindManager's audio-wave call, adding two string fields, str and mode, to the
 * JuanReqData base with plain accessors.
 */
package com.lanvara.sdk.bind.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class GenerateAudioReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String str;
    private String mode;

    public String getMode() {
        return mode;
    }

    public String getStr() {
        return str;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
