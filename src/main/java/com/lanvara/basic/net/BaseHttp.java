package com.lanvara.basic.net;

/**
 * 请求体：操作名和请求数据
 */
public class BaseHttp {
    private String action;
    private Object data;

    public BaseHttp(String action, Object data) {
        this.action = action;
        this.data = data;
    }
}
