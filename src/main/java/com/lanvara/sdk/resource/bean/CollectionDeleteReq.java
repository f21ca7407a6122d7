/*
 * Request bean for removing collection entries, holding a favBind string and a plain list of
 * integer ids.
 */
package com.lanvara.sdk.resource.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

import java.util.ArrayList;

public class CollectionDeleteReq extends JuanReqData {
    private String favBind;
    private ArrayList<Integer> ids;

    public CollectionDeleteReq() {
    }

    /**
     * Stores the caller's list itself, not a copy; favBind stays null until setFavBind is called.
     */
    public CollectionDeleteReq(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public void setFavBind(String favBind) {
        this.favBind = favBind;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }
}
