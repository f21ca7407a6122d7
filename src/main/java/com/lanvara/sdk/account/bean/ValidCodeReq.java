/*
 * Verification-code request sent by LoginManager.sendValidCode with phone as phonenum, plus usage
 * and lang. That method never sets pcode, so it stays null.
 */
package com.lanvara.sdk.account.bean;

import com.lanvara.sdk.base.bean.JuanReqData;
import com.google.gson.annotations.SerializedName;

public class ValidCodeReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    private String lang;
    private String pcode;
    @SerializedName("phonenum")
    private String phone;
    /**
     * Passed through unchanged from the sendValidCode caller.
     */
    private String usage;

    public String getLang() {
        return lang;
    }

    public String getPcode() {
        return pcode;
    }

    public String getPhone() {
        return phone;
    }

    public String getUsage() {
        return usage;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }
}
