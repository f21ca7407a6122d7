package com.lanvara.sdk.sdcard.bean;

public class BookListReq extends BaseReq {
    private static final long serialVersionUID = 1L;
    private int from;
    private int size;

    public void setFrom(int from) {
        this.from = from;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
