package com.liulishuo.share.model;

/**
 * Music: url is the page of the music and musicUrl its data stream. Mini-program id and path are
 * always null, and the mini-program type is always 0.
 */
public class ShareContentMusic extends ShareContent {
    private String title;
    private String content;
    private String url;
    private String musicUrl;
    private String imageUrl;

    /**
     * Any argument may be null; nothing here checks. url is the music page and musicUrl the
     * stream.
     */
    public ShareContentMusic(String title, String content, String url, String musicUrl, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.musicUrl = musicUrl;
        this.imageUrl = imageUrl;
    }

    @Override
    public int getShareWay() {
        // 4 is music in ShareContent's numbering.
        return 4;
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
        return url;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The only kind here that overrides getMusicUrl.
     */
    @Override
    public String getMusicUrl() {
        return musicUrl;
    }
}
