/*
 * Serializable account record read from the login response: avatar, masters and userId come from
 * the keys headimg, mcids and userid, and every other field uses its own name as key. Gson can
 * build it through the public no-arg constructor, so a field missing from the response stays null,
 * or false for regist.
 */
package com.lanvara.sdk.account.bean;

import com.lanvara.bean.data.MasterDetail;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginData implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("headimg")
    private String avatar;
    /**
     * Carries no SerializedName, so it is filled only if the response has a key named
     * avatarFilePath or a caller sets it.
     */
    private String avatarFilePath;
    /**
     * Each entry of the mcids array becomes a MasterDetail.
     */
    @SerializedName("mcids")
    private List<MasterDetail> masters;
    private String mytm;
    private String name;
    private String passwd;
    private String phone;
    /**
     * Defaults to false when the response has no regist key.
     */
    private boolean regist;
    private ArrayList<String> requests;
    private String token;
    @SerializedName("userid")
    private String userId;

    public LoginData() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFilePath() {
        return avatarFilePath;
    }

    public List<MasterDetail> getMasters() {
        return masters;
    }

    public String getMytm() {
        return mytm;
    }

    public String getName() {
        return name;
    }

    public String getPasswd() {
        return passwd;
    }

    public String getPhone() {
        return phone;
    }

    public ArrayList<String> getRequests() {
        return requests;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFilePath(String avatarFilePath) {
        this.avatarFilePath = avatarFilePath;
    }

    public void setMasters(List<MasterDetail> masters) {
        this.masters = masters;
    }

    public void setMytm(String mytm) {
        this.mytm = mytm;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRequests(ArrayList<String> requests) {
        this.requests = requests;
    }

    public String getToken() {
        return token;
    }

    /**
     * The parameter is named userToken, but it writes the token field.
     */
    public void setToken(String userToken) {
        this.token = userToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isRegist() {
        return regist;
    }

    public void setRegist(boolean regist) {
        this.regist = regist;
    }
}
