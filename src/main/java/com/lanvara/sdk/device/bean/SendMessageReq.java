package com.lanvara.sdk.device.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

import java.util.HashMap;

/**
 * Free-form message request whose only content is a caller-built map of keys to values.
 */
public class SendMessageReq extends JuanReqData {
    private HashMap<String, Object> params;

    public SendMessageReq() {
    }

    /**
     * Keeps the caller's map itself, so entries added after this call still appear in the request.
     */
    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }
}
