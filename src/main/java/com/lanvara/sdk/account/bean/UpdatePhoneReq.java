/*
 * Phone-change request: newPhone, userId and validCode go out as newphone, userid and validcode,
 * while lang, password and pcode keep their own names. LoginManager.updatePhone fills everything
 * except userId.
 */
package com.lanvara.sdk.account.bean;

import com.lanvara.sdk.base.bean.JuanReqData;
import com.google.gson.annotations.SerializedName;

public class UpdatePhoneReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    private String lang;
    @SerializedName("newphone")
    private String newPhone;
    /**
     * Holds the prefix-plus-MD5 hash of the current password, the same form ResetDataReq uses.
     */
    private String password;
    private String pcode;
    @SerializedName("userid")
    private String userId;
    @SerializedName("validcode")
    private String validCode;

    public String getLang() {
        return lang;
    }

    public String getNewPhone() {
        return newPhone;
    }

    public String getPassword() {
        return password;
    }

    public String getPcode() {
        return pcode;
    }

    public String getUserId() {
        return userId;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }


}
