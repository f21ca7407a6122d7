/*
 * Write-only request data: babyId and a tags string have setters but no getters.
 */
package com.lanvara.sdk.account.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class EditBabyTagReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String babyId;
    private String tags;

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

}
