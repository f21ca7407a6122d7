/*
 * Registration request that implements Serializable directly instead of extending JuanReqBaseData
 * like LoginReq. It carries its own ReqApp along with phone, password hash, validation code, push
 * id, name, timestamp and language, using the keys phonenum, passwd and validcode where names are
 * mapped.
 */
package com.lanvara.sdk.account.bean;

import com.lanvara.basic.bean.ReqApp;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegisterReq implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Filled by the constructor with a new ReqApp, so it is non-null unless setApp(null) is
     * called.
     */
    private ReqApp app;
    private String lang;
    /**
     * LoginManager.register sets neither mainctl nor pcode, so both stay null on a register
     * request.
     */
    private String mainctl;
    private String name;
    /**
     * The annotation repeats the field name, so the key is passwd either way.
     */
    @SerializedName("passwd")
    private String passwd;
    private String pcode;

    @SerializedName("phonenum")
    private String phone;

    private String pushid;
    private String tm;
    @SerializedName("validcode")
    private String validCode;

    public RegisterReq() {
        this.setApp(new ReqApp());
    }

    public ReqApp getApp() {
        return app;
    }

    public String getLang() {
        return lang;
    }

    public String getMainctl() {
        return mainctl;
    }

    public String getName() {
        return name;
    }

    public String getPasswd() {
        return passwd;
    }

    public String getPcode() {
        return pcode;
    }

    public String getPhone() {
        return phone;
    }

    public String getPushid() {
        return pushid;
    }

    public String getTm() {
        return tm;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setApp(ReqApp app) {
        this.app = app;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMainctl(String mainctl) {
        this.mainctl = mainctl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }
}
