/*
 * Lists int message ids to delete. The list stays null until setMidList is called.
 */
package com.lanvara.sdk.device.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

import java.util.ArrayList;

public class DeleteMessageReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    private ArrayList<Integer> midList;

    public DeleteMessageReq() {

    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setMidList(ArrayList<Integer> midList) {
        this.midList = midList;
    }
}
