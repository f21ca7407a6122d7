/*
 * Serializable picture-book album holding descriptive strings, cover and thumbnail URLs, a tag
 * list and the list of PicBookInfo entries that belong to it. It has no logic of its own; each
 * field is stored and returned exactly as given.
 */
package com.lanvara.bean.picbook;

import java.io.Serializable;
import java.util.List;

public class PicBookAlbumDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String albumDesc;
    private String albumName;
    private String author;
    private String coverUrl;
    private String thumbUrl;
    /**
     * The getter returns this same list reference rather than a copy, so changes made through it
     * alter the album; it stays null until setBookinfoList is called.
     */
    private List<PicBookInfo> bookinfoList;

    /**
     * Null until setTagList is called; nothing here supplies an empty default, so callers
     * iterating it must handle null.
     */
    private List<String> tagList;

    public String getAlbumDesc() {
        return albumDesc;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAuthor() {
        return author;
    }

    public List<PicBookInfo> getBookinfoList() {
        return bookinfoList;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBookinfoList(List<PicBookInfo> bookinfoList) {
        this.bookinfoList = bookinfoList;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
