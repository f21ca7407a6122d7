/*
 * Write-only request bean pairing an album id with the list of integer ids to remove from it.
 */
package com.lanvara.sdk.resource.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

import java.util.ArrayList;

public class DeleteCustomResourceReq extends JuanReqData {
    private int albumId;

    private ArrayList<Integer> remove;

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setRemove(ArrayList<Integer> remove) {
        this.remove = remove;
    }
}
