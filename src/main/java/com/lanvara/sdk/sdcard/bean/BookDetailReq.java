/*
 * Extends the account request with a single book id or a list of ids, which Gson writes as mid and
 * mids.
 */
package com.lanvara.sdk.sdcard.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookDetailReq extends BaseReq {
    @SerializedName("mid")
    private String bookId;                          // 绘本ID
    @SerializedName("mids")
    private List<String> bookIdList;                // 绘本ID列表

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookIdList(List<String> bookIdList) {
        this.bookIdList = bookIdList;
    }
}
