/*
 * Request bean whose only own field is the album id to reset.
 */
package com.lanvara.sdk.resource.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class ResetCustomAlbumReq extends JuanReqData {
    private int albumId;

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }
}
