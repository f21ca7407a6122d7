/*
 * Password-change request with keys oldpasswd, newpasswd and userid. LoginManager.updatePwd fills
 * only the two passwords, both hashed with PasswordUtil.getJuanPassword, and leaves userId null.
 */
package com.lanvara.sdk.account.bean;

import com.lanvara.sdk.base.bean.JuanReqData;
import com.google.gson.annotations.SerializedName;

public class UpdatePasswordReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
    @SerializedName("oldpasswd")
    private String oldPasswd;

    @SerializedName("newpasswd")
    private String newPasswd;

    @SerializedName("userid")
    private String userId;

    public String getNewPasswd() {
        return newPasswd;
    }

    public String getOldPasswd() {
        return oldPasswd;
    }

    public String getUserId() {
        return userId;
    }

    public void setNewPasswd(String newPasswd) {
        this.newPasswd = newPasswd;
    }

    public void setOldPasswd(String oldPasswd) {
        this.oldPasswd = oldPasswd;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
