/*
 * Serializable profile record that Gson fills from JSON. Unannotated fields match keys of the same
 * name, and the annotated ones are renamed. isNOtSetBabyInfo decides from the age field alone
 * whether the profile has been filled in. equals and hashCode each combine a fixed set of fields:
 * equals uses four of them and hashCode uses ten.
 */
package com.lanvara.bean.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BabyInfoData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String babyId;
    private String mcid;

    /**
     * city keeps its own name as the key, while updatedTime is read from the key updated_at.
     */
    @SerializedName(value = "city")
    private String city;
    @SerializedName(value = "updated_at")
    private String updatedTime;

    /**
     * nickname and age start as empty strings rather than null. A key missing from the JSON leaves
     * this default when the no-arg constructor runs, but an explicit JSON null still overwrites
     * it.
     */
    private String nickname = "";
    private String birthday;
    private String age = "";
    private String sex;
    private String img;
    private String tips;
    private List<String> tags;

    public static final String BOY = "boy";
    public static final String GIRL = "girl";
    @SerializedName(value = "name_en")
    private String nameEn;

    /**
     * learnedEn is a primitive read from learned_en, so it is 0 when that key is absent.
     */
    @SerializedName(value = "learned_en")
    private int learnedEn;


    public String getAge() {
        return age;
    }

    public String getBabyId() {
        return babyId;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getImg() {
        return img;
    }

    public int getLearnedEn() {
        return learnedEn;
    }

    public String getMcid() {
        return mcid;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTips() {
        return tips;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    /**
     * Returns true when age is null or empty. A freshly built object starts with an empty age, so
     * it reports true until age is set.
     */
    public boolean isNOtSetBabyInfo() {
        return TextUtils.isEmpty(age);
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLearnedEn(int learnedEn) {
        this.learnedEn = learnedEn;
    }

    public void setMcid(String mcid) {
        this.mcid = mcid;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass())
            return false;

        BabyInfoData that = (BabyInfoData) o;

        if (!TextUtils.equals(getNickname(),that.getNickname()))
            return false;
        if (!TextUtils.equals(getAge(),that.getAge()))
            return false;
        if (!TextUtils.equals(getImg(),that.getImg()))
            return false;
        if (!TextUtils.equals(getTips(),that.getTips()))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = mcid != null ? mcid.hashCode() : 0;
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        result = 31 * result + (birthday != null ? birthday.hashCode() : 0);
        result = 31 * result + (sex != null ? sex.hashCode() : 0);
        result = 31 * result + (updatedTime != null ? updatedTime.hashCode() : 0);
        result = 31 * result + (babyId != null ? babyId.hashCode() : 0);
        result = 31 * result + (img != null ? img.hashCode() : 0);
        result = 31 * result + (tips != null ? tips.hashCode() : 0);
        result = 31 * result + (age != null ? age.hashCode() : 0);
        result = 31 * result + (tags != null ? tags.hashCode() : 0);
        return result;
    }
}
