/*
 * Sends one chatId, a long that stays 0 until setChatId is called.
 */
package com.lanvara.sdk.device.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class ChatMessageListReq extends JuanReqData {

    private long chatId;

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }
}
