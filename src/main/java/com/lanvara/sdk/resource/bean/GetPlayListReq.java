/*
 * Request bean for fetching a paged resource list by cid, with favBind and a count that can be set
 * but not read back.
 */
package com.lanvara.sdk.resource.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

/**
 * 获取资源列表请求
 */
public class GetPlayListReq extends JuanReqData {

    private static final long serialVersionUID = 1L;
    private int cid;
    private int page;
    private String favBind;
    /**
     * Stays 0 when setCount is never called.
     */
    private int count;

    public int getCid() {
        return cid;
    }

    public int getPage() {
        return page;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFavBind(String favBind) {
        this.favBind = favBind;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
