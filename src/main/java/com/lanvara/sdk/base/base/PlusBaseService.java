package com.lanvara.sdk.base.base;

import com.lanvara.basic.net.HttpRequest;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.base.bean.JuanReqData;

/**
 * 基础服务：把操作名和请求数据发往给定地址
 */
public interface PlusBaseService {
    void post(String url, String action, JuanReqData data, ResultListener listener);

    void post(String url, String action, JuanReqData data, HttpRequest.ResultBuilder resultBuilder, ResultListener listener);
}
