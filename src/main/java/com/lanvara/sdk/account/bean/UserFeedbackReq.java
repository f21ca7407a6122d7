package com.lanvara.sdk.account.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class UserFeedbackReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    private String contract;
    private String description;
    private String model;
    private String sver;
    private String clientId;

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSver(String sver) {
        this.sver = sver;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
