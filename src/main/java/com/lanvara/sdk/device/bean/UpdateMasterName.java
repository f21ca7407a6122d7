package com.lanvara.sdk.device.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class UpdateMasterName extends JuanReqData {
    private static final long serialVersionUID = 1L;
    private String newname;

    public void setNewname(String newname) {
        this.newname = newname;
    }
}
