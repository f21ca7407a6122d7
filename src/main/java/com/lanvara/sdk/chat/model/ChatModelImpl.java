/*
 * Performs ChatModel's group-chat calls with the context inherited from BasicServiceImpl. Each
 * method wraps the tag and request bean in a new BaseHttp envelope and passes it, with the URL,
 * result builder and listener, to HttpRequest. Five methods use HttpRequest.post, and
 * sendGroupChatVoice uses HttpRequest.update, which also receives the file path and MIME type. The
 * methods add no logic of their own, so the caller decides request content and reply shape.
 */
package com.lanvara.sdk.chat.model;

import android.content.Context;

import com.lanvara.basic.net.BaseHttp;
import com.lanvara.basic.net.HttpRequest;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.base.base.BasicServiceImpl;
import com.lanvara.sdk.base.bean.JuanReqData;
import com.lanvara.sdk.chat.bean.ClearGroupMessageReq;
import com.lanvara.sdk.chat.bean.SendGroupMessageReq;
import com.lanvara.sdk.chat.bean.SetMessageStateReq;

public class ChatModelImpl extends BasicServiceImpl implements ChatModel {
    public ChatModelImpl(Context context) {
        // The context given here is the one later passed to every HttpRequest call.
        super(context);
    }

    @Override
    public void clearGroupChatMessage(String url, String tag, ClearGroupMessageReq dataParams, HttpRequest.ResultBuilder resultBuilder, ResultListener listener) {
        HttpRequest.post(context, url, new BaseHttp(tag, dataParams), resultBuilder, listener);
    }

    @Override
    public void getGroupChatList(String url, String tag, JuanReqData dataParams, HttpRequest.ResultBuilder resultBuilder, ResultListener listener) {
        HttpRequest.post(context, url, new BaseHttp(tag, dataParams), resultBuilder, listener);
    }

    @Override
    public void getGroupChatMaxID(String url, String tag, JuanReqData dataParams, HttpRequest.ResultBuilder resultBuilder, ResultListener listener) {
        HttpRequest.post(context, url, new BaseHttp(tag, dataParams), resultBuilder, listener);
    }

    @Override
    public void sendGroupChatText(String url, String tag, JuanReqData dataParams, HttpRequest.ResultBuilder resultBuilder, ResultListener listener) {
        HttpRequest.post(context, url, new BaseHttp(tag, dataParams), resultBuilder, listener);
    }

    @Override
    public void sendGroupChatVoice(String url, String tag, String filePath, String type, SendGroupMessageReq dataParams, HttpRequest.ResultBuilder resultBuilder, ResultListener listener) {
        // Only this method uploads a file: filePath and type travel with the envelope to
        // HttpRequest.update.
        HttpRequest.update(context, url, filePath, type, new BaseHttp(tag, dataParams), resultBuilder, listener);
    }

    @Override
    public void setMessageState(String url, String tag, SetMessageStateReq dataParams, HttpRequest.ResultBuilder resultBuilder, ResultListener listener) {
        HttpRequest.post(context, url, new BaseHttp(tag, dataParams), resultBuilder, listener);
    }
}
