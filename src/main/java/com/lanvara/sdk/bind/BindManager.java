/*
 * Sends device-binding requests to the SDK server. Each public method builds a request bean, posts
 * it with a tag through a BasicServiceImpl created from the constructor's context, and passes the
 * result, decoded by the object data builder, to the caller's listener. The two calls differ only
 * in URL path, tag and request fields.
 */
package com.lanvara.sdk.bind;

import android.content.Context;

import com.lanvara.basic.net.DataBuilder;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.SDKConfig;
import com.lanvara.sdk.base.base.BasicServiceImpl;
import com.lanvara.sdk.base.base.PlusBaseService;
import com.lanvara.sdk.bind.bean.GenerateAudioReq;
import com.lanvara.sdk.bind.bean.NetConfigModeReq;

public class BindManager {

    private PlusBaseService service;

    public BindManager(Context context) {
        this.service = new BasicServiceImpl(context);
    }

    /**
     * 获取配网模式
     * @param scanType int 扫描类型
     * @param info String
     **/
    public void getDeviceNetConfigMode(int scanType, String info, ResultListener listener) {
        String url = SDKConfig.URL_HOST + "/users/scan";
        NetConfigModeReq req = new NetConfigModeReq();
        req.setScan_type(scanType);
        req.setInfo(info);
        this.service.post(url, "devinfo/get", req, DataBuilder.getObjectDataBuilder(), listener);
    }

    /**
     * 生成音频字节流
     * @param uuid String
     * @param str String
     **/
    public void generateAudio(String uuid, String str, ResultListener listener) {
        String url = SDKConfig.URL_HOST + "/wifi/waves";
        GenerateAudioReq req = new GenerateAudioReq();
        // The uuid argument fills the request's str field and the str argument fills its mode
        // field.
        req.setStr(uuid);
        req.setMode(str);
        this.service.post(url, "tools/wave", req, DataBuilder.getObjectDataBuilder(), listener);
    }
}
