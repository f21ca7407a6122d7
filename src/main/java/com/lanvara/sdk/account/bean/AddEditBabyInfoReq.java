/*
 * Gson-mapped request holding a babyId, an appUserId and a nested Baby record whose fields go out
 * under wire keys such as nickname, name_en and learned_en.
 */
package com.lanvara.sdk.account.bean;

import com.lanvara.sdk.base.bean.JuanReqBaseData;
import com.google.gson.annotations.SerializedName;

public class AddEditBabyInfoReq extends JuanReqBaseData {
    /**
     * Profile fields; birthday is a long and learnedEn an int, all set directly as public fields.
     */
    public static class Baby {
        @SerializedName("nickname")
        public String name;
        @SerializedName("sex")
        public String sex;
        @SerializedName("birthday")
        public long birthday;
        @SerializedName("name_en")
        public String nameEn;
        @SerializedName("city")
        public String city;
        @SerializedName("img")
        public String img;
        @SerializedName("learned_en")
        public int learnedEn;
    }

    @SerializedName("babyId")
    public String id;
    @SerializedName("appUserId")
    public String appUserId;
    @SerializedName("baby")
    public Baby baby;
}
