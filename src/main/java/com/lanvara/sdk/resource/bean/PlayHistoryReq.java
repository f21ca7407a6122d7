/*
 * Request bean for play history, holding favBind and a long from value that has both a setter and
 * a getter.
 */
package com.lanvara.sdk.resource.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

/**
 * 获取播放历史请求
 */
public class PlayHistoryReq extends JuanReqData {

    private String favBind;
    private long from;

    public long getFrom() {
        return from;
    }

    public void setFavBind(String favBind) {
        this.favBind = favBind;
    }

    public void setFrom(long from) {
        this.from = from;
    }
}
