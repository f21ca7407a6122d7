/*
 * Request bean for adding collection entries: a favBind string plus a list of
 * CollectionResourceReq pairs.
 */
package com.lanvara.sdk.resource.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

import java.util.ArrayList;

public class CollectionAddReq extends JuanReqData {
    private String favBind;
    /**
     * The list is stored by reference, so changes the caller makes after setIds still show in this
     * request.
     */
    private ArrayList<CollectionResourceReq> ids;

    public ArrayList<CollectionResourceReq> getIds() {
        return ids;
    }

    public void setFavBind(String favBind) {
        this.favBind = favBind;
    }

    public void setIds(ArrayList<CollectionResourceReq> ids) {
        this.ids = ids;
    }
}
