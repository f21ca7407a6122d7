/*
 * Lists the alarm ids to delete. It stays null until setAlarmIds is called.
 */
package com.lanvara.sdk.device.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

import java.util.ArrayList;

public class DeleteAlarmReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    private ArrayList<String> alarmIds;

    public DeleteAlarmReq() {
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show up in this
     * request.
     */
    public void setAlarmIds(ArrayList<String> alarmIds) {
        this.alarmIds = alarmIds;
    }
}
