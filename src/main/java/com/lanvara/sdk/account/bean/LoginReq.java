/*
 * Login request sent by LoginManager for both password and third-party login: phone goes out as
 * phonenum, and the other fields use their own names as keys.
 */
package com.lanvara.sdk.account.bean;

import com.lanvara.sdk.base.bean.JuanReqBaseData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginReq extends JuanReqBaseData {
    private static final long serialVersionUID = 1L;
    private String lang;
    /**
     * Holds the PasswordUtil hash for a password login and an empty string for loginEx.
     */
    private String passwd;
    private String pcode;
    private String pushid;
    @SerializedName("phonenum")
    private String phone;
    private String wifimac;
    /**
     * Epoch milliseconds as a string, set by LoginManager at send time.
     */
    private String tm;

    /**
     * Only has a setter; loginEx fills it, and the password login leaves it null.
     */
    private String thirdCode;

    /**
     * Neither wifimac nor permissions is set by LoginManager; callers that need them must set them
     * before sending.
     */
    private List<String> permissions;

    public LoginReq() {
    }

    public String getLang() {
        return lang;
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

    public void setLang(String lang) {
        this.lang = lang;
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

    public String getWifimac() {
        return wifimac;
    }

    public void setWifimac(String wifimac) {
        this.wifimac = wifimac;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setThirdCode(String thirdCode) {
        this.thirdCode = thirdCode;
    }

}
