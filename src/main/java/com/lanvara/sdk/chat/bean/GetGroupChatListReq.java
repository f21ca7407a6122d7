/*
 * Request bean for paging group chat: holds a page count and either a lastId or an oldestId, which
 * ChatManager picks by sort direction.
 */
package com.lanvara.sdk.chat.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class GetGroupChatListReq extends JuanReqData {
    private String lastId;
    private String oldestId;
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setOldestId(String oldestId) {
        this.oldestId = oldestId;
    }
}
