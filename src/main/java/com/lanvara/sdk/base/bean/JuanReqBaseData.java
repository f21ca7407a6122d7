package com.lanvara.sdk.base.bean;

import com.lanvara.basic.bean.ReqApp;
import com.lanvara.sdk.AccountUtil;

import java.io.Serializable;

/**
 * 请求数据的基础类：客户端信息和当前用户（未登录时为空）
 */
public class JuanReqBaseData implements Serializable {
    private static final long serialVersionUID = 1L;
    private ReqApp app;
    private String myid;
    private String token;

    public JuanReqBaseData() {
        this.app = new ReqApp();
        this.myid = AccountUtil.getUserId();
        this.token = AccountUtil.getToken();
    }
}
