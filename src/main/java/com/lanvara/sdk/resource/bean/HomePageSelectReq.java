/*
 * Request bean for the home page selection: a type string, which the helper setters switch between
 * TYPE_MOD and TYPE_CAT, plus page, pagesize, id and age.
 */
package com.lanvara.sdk.resource.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

/**
 * 首页精选列表请求
 */
public class HomePageSelectReq extends JuanReqData {

    private static final long serialVersionUID = 1L;

    public static final String TYPE_MOD = "mod";
    public static final String TYPE_CAT = "cat";

    /**
     * Starts as TYPE_MOD, so a request that never calls setCatType or setType carries mod.
     */
    private String type = TYPE_MOD;
    private int page;
    private String id;
    private int age;
    private int pagesize;

    public int getAge() {
        return age;
    }

    public String getId() {
        return id;
    }

    public int getPage() {
        return page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public String getType() {
        return type;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Shorthand for setType(TYPE_CAT); setType itself accepts any string, not just the two
     * constants.
     */
    public void setCatType(){
        type = TYPE_CAT;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModType(){
        type = TYPE_MOD;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setType(String type) {
        this.type = type;
    }
}
