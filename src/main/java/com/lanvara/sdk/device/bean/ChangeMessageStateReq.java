/*
 * Carries a message id and its read state. Both ints default to 0, so an unset request marks
 * message 0 as unread.
 */
package com.lanvara.sdk.device.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class ChangeMessageStateReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    /**
     * 消息id
     */
    private int mid;

    /**
     * 是否已读  0 未读 1 已读
     */
    private int state;

    public ChangeMessageStateReq() {
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setState(int state) {
        this.state = state;
    }
}
