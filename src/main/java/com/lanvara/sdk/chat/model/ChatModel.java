/*
 * Contract for group-chat network calls, extending PlusBaseService. Every method takes the
 * endpoint URL, a tag naming the action, a request bean, a ResultBuilder that shapes the reply and
 * a listener that receives it; ChatManager supplies all of these and ChatModelImpl performs the
 * calls.
 */
package com.lanvara.sdk.chat.model;

import com.lanvara.basic.net.HttpRequest;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.base.base.PlusBaseService;
import com.lanvara.sdk.base.bean.JuanReqData;
import com.lanvara.sdk.chat.bean.ClearGroupMessageReq;
import com.lanvara.sdk.chat.bean.SendGroupMessageReq;
import com.lanvara.sdk.chat.bean.SetMessageStateReq;

public interface ChatModel extends PlusBaseService {

    void clearGroupChatMessage(String url, String tag, ClearGroupMessageReq dataParams, HttpRequest.ResultBuilder resultBuilder, ResultListener listener);

    void getGroupChatList(String url, String tag, JuanReqData dataParams, HttpRequest.ResultBuilder resultBuilder, ResultListener listener);

    void getGroupChatMaxID(String url, String tag, JuanReqData dataParams, HttpRequest.ResultBuilder resultBuilder, ResultListener listener);

    void sendGroupChatText(String url, String tag, JuanReqData dataParams, HttpRequest.ResultBuilder resultBuilder, ResultListener listener);

    /**
     * Unlike the other methods, this takes a local file path and its MIME type so the audio file
     * can be uploaded with the request.
     */
    void sendGroupChatVoice(String url, String tag, String filePath, String type, SendGroupMessageReq dataParams, HttpRequest.ResultBuilder resultBuilder, ResultListener listener);

    void setMessageState(String url, String tag, SetMessageStateReq dataParams, HttpRequest.ResultBuilder resultBuilder, ResultListener listener);
}
