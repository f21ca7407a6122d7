/*
 * Restart command whose three settings are all Strings, each with a getter and a setter.
 */
package com.lanvara.sdk.device.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class RestartMasterReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    /**
     * restart, slient and timer are text, not booleans or numbers, so callers choose the string
     * values; any left unset stay null.
     */
    private String restart;
    /**
     * 是否静音
     */
    private String slient;
    private String timer;

    public RestartMasterReq() {
    }

    public String getRestart() {
        return restart;
    }

    public String getSlient() {
        return slient;
    }

    public String getTimer() {
        return timer;
    }

    public void setRestart(String restart) {
        this.restart = restart;
    }

    public void setSlient(String slient) {
        this.slient = slient;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }
}
