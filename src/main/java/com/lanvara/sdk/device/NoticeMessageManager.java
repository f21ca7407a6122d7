/*
 * Fetches and deletes notice messages through a DeviceInfoModel created in the constructor, in the
 * same way as DeviceManager. getMessageList asks for a fixed page of 20 entries from a
 * caller-given start id with reverse set, and gets the result back as a map of data, msg and
 * result. deleteMessage sends a list of message ids and gives the listener no payload. Both calls
 * use the /messages/msglist endpoint and differ only in action string and bean.
 */
package com.lanvara.sdk.device;

import android.content.Context;

import com.lanvara.basic.net.DataBuilder;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.SDKConfig;
import com.lanvara.sdk.device.bean.DeleteMessageReq;
import com.lanvara.sdk.device.bean.GetNoticeMessageListReq;
import com.lanvara.sdk.device.model.DeviceInfoModel;
import com.lanvara.sdk.device.model.DeviceInfoModelImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NoticeMessageManager {
    private DeviceInfoModel deviceInfoModel;

    /**
     * The field is null on entry, so each manager creates its own DeviceInfoModelImpl while
     * locking on that class object.
     */
    public NoticeMessageManager(Context context){
        if (deviceInfoModel == null){
            synchronized (DeviceInfoModelImpl.class){
                if (deviceInfoModel == null){
                    deviceInfoModel = new DeviceInfoModelImpl(context);
                }
            }
        }
    }

    /**
     * 分页获取历史消息
     * @param id 消息ID
     * */
    public void getMessageList(int id, ResultListener listener){
        String url = SDKConfig.URL_HOST + "/messages/msglist";

        GetNoticeMessageListReq reqData = new GetNoticeMessageListReq();
        // Page size is fixed at 20 and reverse at true, so callers page only by choosing the start
        // id.
        reqData.setCount(20);
        reqData.setReverse(true);
        reqData.setStart(id);

        DataBuilder.ResultDataBuilder resultDataBuilder = new DataBuilder.ResultDataBuilder() {
            @Override
            public Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> map = new HashMap<>();
                map.put("data",data);
                map.put("msg",msg);
                map.put("result",result);
                return map;
            }
        };

        deviceInfoModel.getNoticeMessageList(url, "msg/gethistorybytime",
                reqData, resultDataBuilder, listener);
    }

    /**
     * 删除历史消息
     * @param ids 历史消息ID
     * */
    public void deleteMessage(ArrayList<Integer> ids, ResultListener listener){
        String url = SDKConfig.URL_HOST + "/messages/msglist";

        DeleteMessageReq reqData = new DeleteMessageReq();
        // The ids are passed through unchanged; an empty list is not rejected here.
        reqData.setMidList(ids);

        deviceInfoModel.deleteMessage(url, "msg/deletemsg", reqData,
                new DataBuilder.NoDataResultBuilder(), listener);
    }
}
