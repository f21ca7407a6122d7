/*
 * Password-reset request: resetPwd fills it with the Util.getPhone phone sent as phonenum, the
 * code from the user, +86, zh, and the MD5-hashed new password.
 */
package com.lanvara.sdk.account.bean;

import com.lanvara.sdk.base.bean.JuanReqData;
import com.google.gson.annotations.SerializedName;

public class ResetDataReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    private String lang;
    /**
     * Receives the prefix-plus-MD5 hash, not a PasswordUtil hash like the login password.
     */
    private String newpasswd;
    private String pcode;
    @SerializedName("phonenum")
    private String phone;
    private String validcode;

    public String getLang() {
        return lang;
    }

    public String getNewpasswd() {
        return newpasswd;
    }

    public String getPcode() {
        return pcode;
    }

    public String getPhone() {
        return phone;
    }

    public String getValidcode() {
        return validcode;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setNewpasswd(String newpasswd) {
        this.newpasswd = newpasswd;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setValidcode(String validcode) {
        this.validcode = validcode;
    }
}
