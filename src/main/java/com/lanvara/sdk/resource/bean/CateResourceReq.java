package com.lanvara.sdk.resource.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class CateResourceReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    private int pid;
    private int page;

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
