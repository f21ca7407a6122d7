/*
 * Asks for a filtered alarm or shutdown list by a list of integer type codes.
 */
package com.lanvara.sdk.device.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

import java.util.ArrayList;

public class ShutdownListReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
//int类型数字 -1获取所有  1-获取关机
    private ArrayList<Integer> type;

    public ShutdownListReq() {
    }

    /**
     * The list stays null until set. The field comment gives -1 for all entries and 1 for shutdown
     * entries.
     */
    public void setType(ArrayList<Integer> type) {
        this.type = type;
    }
}
