/*
 * Holds one alarm or reminder request as a JuanReqData subclass. Callers fill it through setters;
 * with no getters, the private fields can be read outside the class only through reflection.
 */
package com.lanvara.sdk.device.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class AddAlarmReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    /**
     * 不填则是添加，提交则是编辑
     */
    private String alarmId;

    /**
     * 不填是没有额外数据的任务提醒，其他数据有
     */
    private String extra;

    private String name;

    /**
     * 重复字符串，周六周日分别用6，7
     * 例如：  1，2，5，6，7
     */
    private String repeat;

    /**
     * 0 关闭闹钟 1开启闹钟
     */
    private int status;

    /**
     * The unit of timer is not fixed by this class. Like status and type, it stays 0 if never set.
     */
    private int timer;

    /**
     *  北京  Asia/Shanghai
     */
    private String timezone;

    /**
     * 类型 0-闹钟 1-闹铃 2-喝水 3-吃药 4-睡觉 5-起床  从1级到5级
     */
    private int type;

    /**
     * A bare new AddAlarmReq() leaves alarmId null, which means adding rather than editing. It
     * also leaves status 0, so the alarm is off until setStatus(1).
     */
    public AddAlarmReq() {
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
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

    public void setTimer(int timer) {
        this.timer = timer;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setType(int type) {
        this.type = type;
    }
}
