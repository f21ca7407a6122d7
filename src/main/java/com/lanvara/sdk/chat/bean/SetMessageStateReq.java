/*
 * Request bean for a message read report, carrying the ID of one message.
 */
package com.lanvara.sdk.chat.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class SetMessageStateReq extends JuanReqData {
    private String messageId;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
