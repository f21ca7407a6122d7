/*
 * Search request bean with keyword, page, type, resType and favBind, all set through write-only
 * setters.
 */
package com.lanvara.sdk.resource.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class SearchResourceReq extends JuanReqData {
    private String keyword;
    private int page;
    /**
     * Fixed at 20: no setter exists, so every request built from this class carries 20.
     */
    private int count = 20;
    private int type;
    private int resType;
    private String favBind;

    public void setFavBind(String favBind) {
        this.favBind = favBind;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
