/*
 * Mini-program share content whose values are all fixed by the constructor and returned unchanged
 * by the overrides. The share way is always SHARE_TYPE_MINI_PROGRAM and the music URL is always
 * null.
 */
package com.liulishuo.share.model;

import com.liulishuo.share.data.ShareConstants;

public class ShareContentMiniProgram extends ShareContent {
    //小程序类型
    public static final int TYPE_RELEASE = 0;//正式版
    public static final int TYPE_TEST = 1;//开发版
    public static final int TYPE_PREVIEW = 2;//体验版

    private String id;
    private String path;
    /**
     * Returned by getMiniProgramType. The constructor stores any int without checking it against
     * TYPE_RELEASE, TYPE_TEST or TYPE_PREVIEW.
     */
    private int type;
    private String title;
    private String content;
    private String coverImageUrl;
    private String defaultUrl;

    public ShareContentMiniProgram(String id, String path, int type, String title, String content, String coverImageUrl, String defaultUrl) {
        this.id = id;
        this.path = path;
        this.type = type;
        this.title = title;
        this.content = content;
        this.coverImageUrl = coverImageUrl;
        this.defaultUrl = defaultUrl;
    }

    @Override
    public int getShareWay() {
        return ShareConstants.SHARE_TYPE_MINI_PROGRAM;
    }

    @Override
    public String getMiniProgramId() {
        return id;
    }

    @Override
    public String getMiniProgramPath() {
        return path;
    }

    @Override
    public int getMiniProgramType() {
        return type;
    }

    @Override
    public String getMusicUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getURL() {
        // defaultUrl is reported as the share URL, so QQShareManager.shareDefault puts it under
        // targetUrl instead of the mini-program path.
        return defaultUrl;
    }

    @Override
    public String getImageUrl() {
        // shareDefault sends this cover image under imageUrl when it starts with http, and under
        // imageLocalUrl otherwise.
        return coverImageUrl;
    }
}
