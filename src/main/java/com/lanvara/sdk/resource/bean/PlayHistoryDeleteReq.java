package com.lanvara.sdk.resource.bean;

import com.lanvara.sdk.base.bean.JuanReqData;
import java.util.List;

public class PlayHistoryDeleteReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    private List<Long> ids;

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }
}
