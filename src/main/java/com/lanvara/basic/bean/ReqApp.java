/*
 * Serializable request parameters naming the client platform, app, app version, client version and
 * channel, prefilled with fixed values plus AppConfig's current settings.
 */
package com.lanvara.basic.bean;

import com.lanvara.basic.AppConfig;

import java.io.Serializable;

/**
 * 一个App在获得服务能力时用到的请求参数
 */
public class ReqApp implements Serializable{

    private static final long serialVersionUID = 1L;
    private String via; //via : 客户端平台
    private String app; //app : APP标识
    private String aver; //aver : APP版本号
    private String cver; //cver : 客户端版本号
    private int ch; //ch ：软件渠道号，使用数字

    /**
     * Client version and channel are read from AppConfig here, so later changes to AppConfig
     * affect only objects built afterwards; version 1300 becomes the string "1300".
     */
    public ReqApp() {
        this.setVia("android");
        this.setApp("com.lanvara.stp.android");
        this.setAver( "1.0");
        this.setCver(String.valueOf(AppConfig.CLIENT_VERSION_CODE));
        this.setCh(AppConfig.APP_CHANNEL_NUMBER);
    }

    public String getApp() {
        return app;
    }

    public String getAver() {
        return aver;
    }

    public int getCh() {
        return ch;
    }

    public String getCver() {
        return cver;
    }

    public String getVia() {
        return via;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setAver(String aver) {
        this.aver = aver;
    }

    public void setCh(int ch) {
        this.ch = ch;
    }

    public void setCver(String cver) {
        this.cver = cver;
    }

    public void setVia(String via) {
        this.via = via;
    }

}
