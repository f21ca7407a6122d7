/*
 * Request data with ids and maxid as plain strings under their own names. Any joining of several
 * ids into one string, or choice of maxid, is left to the caller.
 */
package com.lanvara.sdk.account.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class getBabyMomentListReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String ids;
    private String maxid;

    public String getIds() {
        return ids;
    }

    public String getMaxid() {
        return maxid;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setMaxid(String maxid) {
        this.maxid = maxid;
    }
}
