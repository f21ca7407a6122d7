/*
 * Paging request for notice messages, built from a page size, a start mid and a sort direction.
 */
package com.lanvara.sdk.device.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class GetNoticeMessageListReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    /**
     * 每页条数
     */
    private int count;

    /**
     * true ，降序  用来实现瀑布流
     */
    private boolean reverse;

    /**
     * 客户端维护自己最新消息mid ，开始位置
     */
    private int start;

    /**
     * Unset, count and start are 0 and reverse is false, so nothing asks for descending order.
     */
    public GetNoticeMessageListReq() {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
