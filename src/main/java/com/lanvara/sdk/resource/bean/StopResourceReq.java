/*
 * Request bean for stopping a resource: its id plus title and content strings, each with a getter
 * and setter.
 */
package com.lanvara.sdk.resource.bean;

import com.lanvara.sdk.base.bean.JuanReqData;
import com.google.gson.annotations.SerializedName;

/**
 * 设备控制服务停止资源
 */
public class StopResourceReq extends JuanReqData {

    private static final long serialVersionUID = 1L;
    /**
     * Gson uses the JSON name id here, the same name PlayResourceReq gives its resource id.
     */
    @SerializedName("id")
    private int mResId;
    private String title;
    private String content;

    public String getContent() {
        return content;
    }

    public int getResId() {
        return mResId;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setResId(int resId) {
        this.mResId = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
