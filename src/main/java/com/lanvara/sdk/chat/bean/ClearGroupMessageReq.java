/*
 * Request bean for clearing group chat messages, carrying only a lastId string.
 */
package com.lanvara.sdk.chat.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class ClearGroupMessageReq extends JuanReqData {
    private String lastId;

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }
}
