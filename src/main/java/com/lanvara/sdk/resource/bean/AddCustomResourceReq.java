/*
 * Write-only request bean holding an album id and the list of integer ids to add to it.
 */
package com.lanvara.sdk.resource.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

import java.util.ArrayList;

public class AddCustomResourceReq extends JuanReqData {
    private int albumId;

    private ArrayList<Integer> add;

    public void setAdd(ArrayList<Integer> add) {
        this.add = add;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }
}
