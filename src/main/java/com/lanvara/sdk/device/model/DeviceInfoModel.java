package com.lanvara.sdk.device.model;

import com.lanvara.basic.net.HttpRequest;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.account.bean.UploadFileReq;
import com.lanvara.sdk.base.base.PlusBaseService;
import com.lanvara.sdk.base.bean.JuanReqData;
import com.lanvara.sdk.device.bean.AddAlarmReq;
import com.lanvara.sdk.device.bean.AutoShutdownReq;
import com.lanvara.sdk.device.bean.ChangeVolumeDataReq;
import com.lanvara.sdk.device.bean.ChatMessageListReq;
import com.lanvara.sdk.device.bean.DeleteAlarmReq;
import com.lanvara.sdk.device.bean.DeleteMessageReq;
import com.lanvara.sdk.device.bean.DeviceListNoDetailReq;
import com.lanvara.sdk.device.bean.GetMasterMaxVersionReq;
import com.lanvara.sdk.device.bean.GetNoticeMessageListReq;
import com.lanvara.sdk.device.bean.RestartMasterReq;
import com.lanvara.sdk.device.bean.SendMessageReq;
import com.lanvara.sdk.device.bean.SendTTSTextDataReq;
import com.lanvara.sdk.device.bean.ShutdownListReq;

/**
 * Device-related network calls. Each method takes the request path, the auth token, a request
 * body, a result builder and a callback, and reports its outcome only through that callback.
 */
public interface DeviceInfoModel extends PlusBaseService {
    /**
     *  自动关机和闹钟 添加修改
     * @param url
     * @param token
     * @param json
     * @param resultBuilder
     * @param callback
     */
    void addAlarm(String url, String token, AddAlarmReq json, HttpRequest.ResultBuilder resultBuilder, ResultListener callback);

    /**
     *  自动关机和闹钟 开关
     * @param url
     * @param token
     * @param params
     * @param resultBuilder
     * @param callback
     */
    void autoShutdown(String url, String token, AutoShutdownReq params, HttpRequest.ResultBuilder resultBuilder, ResultListener callback);

    /**
     *  删除闹钟
     * @param url
     * @param token
     * @param json
     * @param resultBuilder
     * @param callback
     */
    void deleteAlarm(String url, String token, DeleteAlarmReq json, HttpRequest.ResultBuilder resultBuilder, ResultListener callback);

    /**
     *  删除设备
     * @param url
     * @param token
     * @param json
     * @param resultBuilder
     * @param callback
     */
    void deleteDevice(String url, String token, JuanReqData json, HttpRequest.ResultBuilder resultBuilder, ResultListener callback);

    /**
     *  删除通知对策 1点赞 2评论
     * @param url
     * @param token
     * @param param
     * @param resultBuilder
     * @param callback
     */
    void deleteMessage(String url, String token, DeleteMessageReq param , HttpRequest.ResultBuilder resultBuilder, ResultListener callback);

    /**
     *  强制升级最新版本
     * @param url
     * @param token
     * @param params
     * @param resultBuilder
     * @param callback
     */
    void forceUpdateMaxVersion(String url, String token, JuanReqData params, HttpRequest.ResultBuilder resultBuilder, ResultListener callback);

    /**
     *  获取闹钟和定时器
     * @param url
     * @param token
     * @param json
     * @param resultBuilder
     * @param callback
     */
    void getAlarmList(String url, String token, ShutdownListReq json, HttpRequest.ResultBuilder resultBuilder, ResultListener callback);

    /**
     *  聊天消息列表
     * @param url
     * @param token
     * @param param
     * @param resultBuilder
     * @param callback
     */
    void getChatMessageList(String url, String token, ChatMessageListReq param , HttpRequest.ResultBuilder resultBuilder, ResultListener callback);

    /**
     *  获取绑定信息
     * @param url
     * @param token
     * @param params    //bid
     * @param resultBuilder
     * @param callback
     */
    void getDeviceBindInfo(String url, String token, JuanReqData params , HttpRequest.ResultBuilder resultBuilder, ResultListener callback);

    /**
     * 设备详情
     * @param url
     * @param token
     * @param json
     * @param resultBuilder
     * @param callback
     */
    void getDeviceDetail(String url, String token, JuanReqData json, HttpRequest.ResultBuilder resultBuilder, ResultListener callback);

    /**
     * 设备列表 不带子设备信息
     * @param url
     * @param token
     * @param params
     * @param resultBuilder
     * @param callback
     */
    void getDeviceListNoDetail(String url, String token, DeviceListNoDetailReq params, HttpRequest.ResultBuilder resultBuilder, ResultListener callback);

    /**
     *  获取最新bin文件的version
     * @param url
     * @param token
     * @param params
     * @param resultBuilder
     * @param callback
     */
    void getMasterMaxVersion(String url, String token, GetMasterMaxVersionReq params, HttpRequest.ResultBuilder resultBuilder, ResultListener callback);

    /**
     *  通知对策列表
     * @param url
     * @param token
     * @param params
     * @param resultBuilder
     * @param callback
     */
    void getNoticeMessageList(String url, String token, GetNoticeMessageListReq params, HttpRequest.ResultBuilder resultBuilder, ResultListener callback);

    /**
     * 获取pudding_info
     * @param url
     * @param token
     * @param json 用bid
     * @param resultBuilder
     * @param callback
     */
    void getPuddingInfo(String url, String token, JuanReqData json, HttpRequest.ResultBuilder resultBuilder, ResultListener callback);

    /**
     *  推送设备重启信息
     * @param url
     * @param token
     * @param params
     * @param resultBuilder
     * @param callback
     */
    void sendDeviceRestartCmd(String url, String token, RestartMasterReq params, HttpRequest.ResultBuilder resultBuilder, ResultListener callback);

    /**
     * 推送昵称
     * @param url
     * @param token
     * @param params
     * @param resultBuilder
     * @param callback
     */
    void sendDeviceTtsCmd(String url, String token, SendTTSTextDataReq params, HttpRequest.ResultBuilder resultBuilder, ResultListener callback);

    /**
     *  推送音量大小
     * @param url
     * @param token
     * @param params
     * @param resultBuilder
     * @param callback
     */
    void sendDeviceVolumeCmd(String url, String token, ChangeVolumeDataReq params, HttpRequest.ResultBuilder resultBuilder, ResultListener callback);

    /**
     *  通知对策发消息 1回复 2回复的回复
     * @param url
     * @param token
     * @param params
     * @param resultBuilder
     * @param callback
     */
    void sendMessage(String url, String token, SendMessageReq params, HttpRequest.ResultBuilder resultBuilder, ResultListener callback);

    /**
     *  修改设备昵称
     * @param url
     * @param token
     * @param json
     * @param resultBuilder
     * @param callback
     */
    void updateMasterRemark(String url, String token, JuanReqData json, HttpRequest.ResultBuilder resultBuilder, ResultListener callback);

    /**
     *  上传语音 后台合成tts
     * @param url
     * @param token
     * @param fileName
     * @param filePath
     * @param params
     * @param resultBuilder
     * @param callback
     */
    void uploadVoiceFun(String url, String token, String fileName, String filePath,UploadFileReq params, HttpRequest.ResultBuilder resultBuilder, ResultListener callback);
}
