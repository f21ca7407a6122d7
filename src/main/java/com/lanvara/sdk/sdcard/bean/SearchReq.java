/*
 * Book-list request that starts at record 0, asks for 20 records and adds a keyword held in the
 * field name.
 */
package com.lanvara.sdk.sdcard.bean;

public class SearchReq extends BookListReq {
    private String name;

    public SearchReq() {
        this.setFrom(0);
        this.setSize(20);
    }

    public String getKeyword() {
        return name;
    }

    public void setKeyword(String keyword) {
        this.name = keyword;
    }
}
