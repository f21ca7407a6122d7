/*
 * Request bean whose only own field is favBind, which is set and never read back here.
 */
package com.lanvara.sdk.resource.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class GetPlayStateReq extends JuanReqData {

    private static final long serialVersionUID = 1L;
    private String favBind;

    public void setFavBind(String favBind) {
        this.favBind = favBind;
    }
}
