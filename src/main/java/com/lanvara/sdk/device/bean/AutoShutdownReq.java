package com.lanvara.sdk.device.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class AutoShutdownReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    private int timer;
    private String name;
    private String repeat;
    private int status;
    private String extra;
    private String timezone;

    public void setTimer(int timer) {
        this.timer = timer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
