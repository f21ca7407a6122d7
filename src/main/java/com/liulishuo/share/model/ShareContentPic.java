/*
 * Picture share content made of an image URL and an optional caption. The share way is
 * SHARE_TYPE_PIC, and every other getter returns null, or 0 for the mini-program type.
 */
package com.liulishuo.share.model;

import com.liulishuo.share.data.ShareConstants;

public class ShareContentPic extends ShareContent {
    private String imageUrl;
    private String content;

    public ShareContentPic(String imageUrl, String content) {
        this.imageUrl = imageUrl;
        this.content = content;
    }

    /**
     * Form without a caption, so getContent returns null.
     */
    public ShareContentPic(String imageUrl) {
        this(imageUrl, null);
    }

    @Override
    public int getShareWay() {
        return ShareConstants.SHARE_TYPE_PIC;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getURL() {
        return null;
    }

    @Override
    public String getImageUrl() {
        // QQShareManager.shareImage puts this value under imageLocalUrl without checking whether
        // it starts with http.
        return imageUrl;
    }

    @Override
    public String getMusicUrl() {
        return null;
    }

    @Override
    public String getMiniProgramId() {
        return null;
    }

    @Override
    public String getMiniProgramPath() {
        return null;
    }

    @Override
    public int getMiniProgramType() {
        return 0;
    }
}
