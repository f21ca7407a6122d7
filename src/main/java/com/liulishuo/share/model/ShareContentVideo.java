package com.liulishuo.share.model;

/**
 * A video with a title, a description and a thumbnail. Music URL and mini-program id and path are
 * always null, and the mini-program type is always 0.
 */
public class ShareContentVideo extends ShareContent {
    private String title;
    private String content;
    private String videoUrl;
    private String imageUrl;

    /**
     * Any argument may be null; nothing here checks.
     */
    public ShareContentVideo(String title, String content, String videoUrl, String imageUrl) {
        this.title = title;
        this.content = content;
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
    }

    @Override
    public int getShareWay() {
        // 5 is video in ShareContent's numbering.
        return 5;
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
     * The video's address is handed out as the URL, so a manager reading getURL gets the video.
     */
    @Override
    public String getURL() {
        return videoUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }
}
