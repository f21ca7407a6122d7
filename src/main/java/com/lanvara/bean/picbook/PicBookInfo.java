/*
 * Serializable record for one picture book, with id, name, description, author, image URLs and a
 * click count. The no-argument constructor leaves every field at its default, while the
 * three-argument form fills only the thumbnail, name and click count.
 */
package com.lanvara.bean.picbook;

import java.io.Serializable;

public class PicBookInfo implements Serializable {

    private String author;
    private String bookDesc;
    private String bookId;
    private String coverUrl;
    private String thumbUrl;
    private String bookName;
    /**
     * Plain int, 0 unless set; setClickCount stores any value, including negatives.
     */
    private int clickCount;

    public PicBookInfo() {

    }

    /**
     * Leaves author, bookDesc, bookId and coverUrl null, so code that builds books this way must
     * not rely on those fields.
     */
    public PicBookInfo(String thumbUrl, String bookName, int clickCount) {
        this.thumbUrl = thumbUrl;
        this.bookName = bookName;
        this.clickCount = clickCount;
    }

    public String getAuthor() {
        return author;
    }

    public String getBookDesc() {
        return bookDesc;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public int getClickCount() {
        return clickCount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBookDesc(String bookDesc) {
        this.bookDesc = bookDesc;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
