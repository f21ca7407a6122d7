package com.lanvara.sdk.account.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class UploadFileReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    private String file;
    private String babyId;
    private int length;

    public void setFile(String file) {
        this.file = file;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
