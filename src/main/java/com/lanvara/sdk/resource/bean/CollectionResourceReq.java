/*
 * Entry type for CollectionAddReq's ids list, pairing a cid and rid with an optional rdb string;
 * it has no parent class.
 */
package com.lanvara.sdk.resource.bean;

public class CollectionResourceReq {
    private int cid;
    private int rid;
    private String rdb;

    public CollectionResourceReq() {
    }

    public CollectionResourceReq(int cid, int rid) {
        this.cid = cid;
        this.rid = rid;
    }

    public CollectionResourceReq(int cid, int rid, String rdb) {
        this.cid = cid;
        this.rid = rid;
        this.rdb = rdb;
    }

    /**
     * The int field widens to long on return, but the setter still takes int, so values never go
     * beyond int range.
     */
    public long getCid() {
        return cid;
    }

    public String getRdb() {
        return rdb;
    }

    public long getRid() {
        return rid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setRdb(String rdb) {
        this.rdb = rdb;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }
}
