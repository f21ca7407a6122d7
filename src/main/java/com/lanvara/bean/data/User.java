/*
 * Serializable user record read from JSON through Gson, where the keys userid and headimg map to
 * userId and avatar. Identity rests on the user id alone: equals and hashCode both look only at
 * it, so two records with different names or rights still count as equal.
 */
package com.lanvara.bean.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("userid")
    private String userId;

    private String rights; // 权限
    @SerializedName("headimg")
    private String avatar; // 头像
    private String name;

    private String phone;

    private boolean manager; // 是否管理员
    private boolean inrange;

    public String getAvatar() {
        return avatar;
    }

    /**
     * Falls back to the phone number when name is null or empty, e.g. name "" with phone "123"
     * returns "123"; the result is null when both are unset.
     */
    public String getName() {
        if (TextUtils.isEmpty(name)) {
            return phone;
        }
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRights() {
        return rights;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isInrange() {
        return inrange;
    }

    public boolean isManager() {
        return manager;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setInrange(boolean inrange) {
        this.inrange = inrange;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        // A null or non-User argument, or a null userId on this object, throws inside the try; the
        // exception is caught and its stack trace printed, and the method returns false.
        try {
            return getUserId().equals(((User) o).getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hashes only the user id, matching equals, treating null as 0.
     */
    @Override
    public int hashCode() {
        return userId != null ? userId.hashCode() : 0;
    }
}
