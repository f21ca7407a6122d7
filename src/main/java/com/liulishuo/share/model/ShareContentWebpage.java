package com.liulishuo.share.model;

/**
 * A webpage with a title, a description and a thumbnail. Music URL and mini-program id and path are
 * always null, and the mini-program type is always 0.
 */
public class ShareContentWebpage extends ShareContent {
    private String title;
    private String content;
    private String url;
    private String imageUrl;

    /**
     * Any argument may be null; nothing here checks.
     */
    public ShareContentWebpage(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    @Override
    public int getShareWay() {
        // 3 is webpage in ShareContent's numbering.
        return 3;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

    /**
     * The page address a manager links to.
     */
    @Override
    public String getURL() {
        return url;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }
}
