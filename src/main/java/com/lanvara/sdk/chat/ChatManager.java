/*
 * Client for group chat. Each public method builds a request bean for one action, targets the
 * common /users/chat URL with a distinct tag, and delegates to a ChatModelImpl made in the
 * constructor. Results reach the caller's ResultListener: list, latest-ID and send calls use a
 * shared builder that wraps the reply in a map, while clear and read-report use DataBuilder's
 * no-data builder. Voice messages go through the model's file upload path rather than a plain
 * post.
 */
package com.lanvara.sdk.chat;

import android.content.Context;

import com.lanvara.basic.net.DataBuilder;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.SDKConfig;
import com.lanvara.sdk.base.bean.JuanReqData;
import com.lanvara.sdk.chat.bean.ClearGroupMessageReq;
import com.lanvara.sdk.chat.bean.GetGroupChatListReq;
import com.lanvara.sdk.chat.bean.SendGroupMessageReq;
import com.lanvara.sdk.chat.bean.SetMessageStateReq;
import com.lanvara.sdk.chat.model.ChatModel;
import com.lanvara.sdk.chat.model.ChatModelImpl;

import java.util.HashMap;
import java.util.Map;

public class ChatManager {

    private ChatModel chatModel;
    /**
     * Packs each reply into a new map with the decoded object under "data", the rdata string under
     * "msg" and the code under "result", so listeners get one map shape for list, latest-ID and
     * send calls.
     */
    private DataBuilder.ResultDataBuilder resultBuilder = new DataBuilder.ResultDataBuilder() {
        @Override
        public final Map<String, Object> buildModel(String rdata, int code, Object jsonclass) {
            Map<String, Object> result = new HashMap<>();
            result.put("data", jsonclass);
            result.put("msg", rdata);
            result.put("result", code);
            return result;
        }
    };

    public ChatManager(Context context) {
        // chatModel is an instance field, so it is still null here and each ChatManager builds its
        // own ChatModelImpl from the given context.
        if (chatModel == null) {
            synchronized (ChatModelImpl.class) {
                if (chatModel == null) {
                    chatModel = new ChatModelImpl(context);
                }
            }
        }
    }

    public void clearGroupChatMessage(String lastId, ResultListener listener) {
        String url = SDKConfig.URL_HOST + "/users/chat";
        ClearGroupMessageReq request = new ClearGroupMessageReq();
        request.setLastId(lastId);
        chatModel.clearGroupChatMessage(url, "message/clear", request, new DataBuilder.NoDataResultBuilder(), listener);
    }

    public void getGroupChatList(String lastId, boolean desc, ResultListener listener) {
        String url = SDKConfig.URL_HOST + "/users/chat";
        GetGroupChatListReq request = new GetGroupChatListReq();
        // Page size is fixed at 20 for every list call.
        request.setCount(20);
        // With desc true the ID goes into lastId, otherwise into oldestId; for example
        // getGroupChatList("500", false, l) sends oldestId "500" and leaves lastId unset.
        if (desc) {
            request.setLastId(lastId);
        } else {
            request.setOldestId(lastId);
        }
        chatModel.getGroupChatList(url, "message/list", request, resultBuilder, listener);
    }

    public void getGroupChatMaxID(ResultListener listener) {
        String url = SDKConfig.URL_HOST + "/users/chat";
        JuanReqData request = new JuanReqData();
        chatModel.getGroupChatMaxID(url, "message/latest", request,  resultBuilder, listener);
    }

    public void sendGroupChatText(String content, ResultListener listener) {
        String url = SDKConfig.URL_HOST + "/users/chat";
        SendGroupMessageReq request = new SendGroupMessageReq();
        request.setContent(content);
        request.setType("text");
        chatModel.sendGroupChatText(url, "message/send", request,  resultBuilder, listener);
    }

    public void sendGroupChatVoice(String filePath, int length, ResultListener listener) {
        String url = SDKConfig.URL_HOST + "/users/chat";
        SendGroupMessageReq request = new SendGroupMessageReq();
        // The body's file field holds the fixed value "file", while the real audio path and its
        // "audio/amr" MIME type go to the model's upload call.
        request.setFile("file");
        request.setLength(length);
        request.setType("sound");
        chatModel.sendGroupChatVoice(url, "message/send", filePath, "audio/amr", request,  resultBuilder, listener);
    }

    public void setMessageState(String messageId, ResultListener listener) {
        String url = SDKConfig.URL_HOST + "/users/chat";
        SetMessageStateReq request = new SetMessageStateReq();
        request.setMessageId(messageId);
        chatModel.setMessageState(url, "message/readreport", request, new DataBuilder.NoDataResultBuilder(), listener);
    }
}
