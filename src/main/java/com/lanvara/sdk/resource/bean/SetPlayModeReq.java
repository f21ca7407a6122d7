/*
 * Request bean with one play mode int, which stays 1 until setMode replaces it.
 */
package com.lanvara.sdk.resource.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class SetPlayModeReq extends JuanReqData {
    private int mode = 1;

    public void setMode(int mode) {
        this.mode = mode;
    }
}
