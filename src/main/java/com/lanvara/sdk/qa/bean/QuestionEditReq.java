package com.lanvara.sdk.qa.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class QuestionEditReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    private int id;
    private String question;
    private String response;

    public void setId(int id) {
        this.id = id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
