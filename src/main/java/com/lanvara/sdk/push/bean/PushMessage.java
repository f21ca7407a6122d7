/*
 * Serializable holder for one push message: its raw text and a timestamp. The constructor is the
 * only place the fields are set, and PushMessageManager stamps each message with the time it was
 * received.
 */
package com.lanvara.sdk.push.bean;

import java.io.Serializable;
import java.util.Date;

public class PushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String msgData;
    private Date msgTime;

    public PushMessage(String msgData, Date msgTime) {
        this.msgData = msgData;
        this.msgTime = msgTime;
    }

    /**
     * 获取推送消息数据
     *
     * @return 消息数据
     */
    public String getMsgData() {
        return msgData;
    }

    /**
     * 获取推送消息时间
     *
     * @return 推送时间
     */
    public Date getMsgTime() {
        return msgTime;
    }
}
