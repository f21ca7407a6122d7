package com.lanvara.sdk.base.base;

import android.content.Context;

import com.lanvara.basic.net.BaseHttp;
import com.lanvara.basic.net.DataBuilder;
import com.lanvara.basic.net.HttpRequest;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.base.bean.JuanReqData;

public class BasicServiceImpl implements PlusBaseService {
    protected Context context;

    public BasicServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void post(String url, String action, JuanReqData data, ResultListener listener) {
        post(url, action, data, DataBuilder.getObjectDataBuilder(), listener);
    }

    @Override
    public void post(String url, String action, JuanReqData data, HttpRequest.ResultBuilder resultBuilder, ResultListener listener) {
        HttpRequest.post(context, url, new BaseHttp(action, data), resultBuilder, listener);
    }
}
