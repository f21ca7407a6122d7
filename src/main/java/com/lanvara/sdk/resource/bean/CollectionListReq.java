package com.lanvara.sdk.resource.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class CollectionListReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    private int type;
    private int page;
    private String favBind;

    public void setType(int type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setFavBind(String favBind) {
        this.favBind = favBind;
    }
}
