/*
 * Request bean for a playback command: resource and category ids, an act code from the ACT_
 * constants, a type string, favBind and resourcesKey. Gson annotations rename the two ids in JSON,
 * and setVideoType sets one fixed type value as an alternative to the free-form setType.
 */
package com.lanvara.sdk.resource.bean;

import com.lanvara.sdk.base.bean.JuanReqData;
import com.google.gson.annotations.SerializedName;

/**
 * 设备控制服务播放资源
 */
public class PlayResourceReq extends JuanReqData {
    /**
     * 当前
     */
    public static final int ACT_CURRENT = 0;
    /**
     * 上一首
     */
    public static final int ACT_PRE = 1;

    /**
     * 下一首
     */
    public static final int ACT_NEXT = 2;

    /**
     * 主人模式上一个
     */
    public static final int ACT_MASTER_PRE = 3;

    /**
     * 主人模式下一个
     */
    public static final int ACT_MASTER_NEXT = 4;

    /**
     * 收藏
     */
    public static final int ACT_COLLECTION = 8;


    /**
     * 早教早晨
     */
    public static final int ACT_CHILDREN_MORINING = 9;

    /**
     * 早教晚上
     */
    public static final int ACT_CHILDREN_NIGHT = 10;

    /**
     * 早教历史
     */
    public static final int ACT_CHILDREN_HISSTORY = 11;


    private static final long serialVersionUID = 1L;
    private String favBind;
    /**
     * Gson uses the JSON name id for this field instead of mResId.
     */
    @SerializedName("id")
    private int mResId;
    /**
     * Likewise written and read by Gson as catid.
     */
    @SerializedName("catid")
    private int mCategoryId;
    private String type;
    /**
     * Meant to hold one of the ACT_ codes; nothing checks the value, and the default 0 equals
     * ACT_CURRENT.
     */
    private int act;

    private String resourcesKey;

    public int getAct() {
        return act;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public int getResId() {
        return mResId;
    }

    public String getType() {
        return type;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public void setCategoryId(int categoryId) {
        this.mCategoryId = categoryId;
    }

    public void setFavBind(String favBind) {
        this.favBind = favBind;
    }

    public void setResId(int resId) {
        this.mResId = resId;
    }

    public void setResourcesKey(String key) {
        resourcesKey = key;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Sets type to idle; a later setType call overwrites it, so whichever setter runs last wins.
     */
    public void setVideoType(){
        type = "idle";
    }
}
