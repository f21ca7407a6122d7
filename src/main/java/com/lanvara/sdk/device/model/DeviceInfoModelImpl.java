/*
 * Implements DeviceInfoModel by forwarding each call to HttpRequest. Every method but
 * uploadVoiceFun wraps the token and request bean in a new BaseHttp. It then passes that, with the
 * caller's path, ResultBuilder and ResultListener, to HttpRequest.post. uploadVoiceFun passes two
 * extra file strings to HttpRequest.update instead. The only state is the Context given to the
 * base class.
 */
package com.lanvara.sdk.device.model;

import android.content.Context;

import com.lanvara.basic.net.BaseHttp;
import com.lanvara.basic.net.HttpRequest;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.account.bean.UploadFileReq;
import com.lanvara.sdk.base.base.BasicServiceImpl;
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

public class DeviceInfoModelImpl extends BasicServiceImpl implements DeviceInfoModel{
    /**
     * The Context goes to BasicServiceImpl. The inherited context field it backs is the first
     * argument of every request below.
     */
    public DeviceInfoModelImpl(Context context) {
        super(context);
    }

    @Override
    public void addAlarm(String path, String token, AddAlarmReq params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        // A fresh BaseHttp is built on each call, so the token and params are bound at call time
        // and nothing is kept between requests.
        HttpRequest.post(context,path,new BaseHttp(token, params),builder,callback);
    }

    @Override
    public void autoShutdown(String path, String token, AutoShutdownReq params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        // The body is the same as addAlarm's. Which server action runs depends only on the path
        // the caller passes.
        HttpRequest.post(context,path,new BaseHttp(token, params),builder,callback);
    }

    @Override
    public void deleteAlarm(String path, String token, DeleteAlarmReq params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        // A DeleteAlarmReq whose setAlarmIds was never called is still sent, with alarmIds null;
        // no check happens here.
        HttpRequest.post(context,path,new BaseHttp(token, params),builder,callback);
    }

    @Override
    public void deleteDevice(String path, String token, JuanReqData params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        // Typed as plain JuanReqData, so any subclass, such as DelDeviceReq with its clear_moment
        // flag, can be passed.
        HttpRequest.post(context,path,new BaseHttp(token, params),builder,callback);
    }

    @Override
    public void deleteMessage(String path, String token, DeleteMessageReq params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        // The midList is forwarded unchanged, empty or null, because this method does no
        // validation.
        HttpRequest.post(context,path,new BaseHttp(token, params),builder,callback);
    }

    @Override
    public void forceUpdateMaxVersion(String path, String token, JuanReqData params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        // Differs from getMasterMaxVersion only in taking generic JuanReqData; the work done here
        // is the same post.
        HttpRequest.post(context,path,new BaseHttp(token, params),builder,callback);
    }

    @Override
    public void getAlarmList(String path, String token, ShutdownListReq params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        // The ShutdownListReq type list picks which entries come back, and a null list is sent as
        // is.
        HttpRequest.post(context,path,new BaseHttp(token, params),builder,callback);
    }

    @Override
    public void getChatMessageList(String path, String token, ChatMessageListReq params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        // ChatMessageListReq.chatId defaults to 0, and that 0 is sent if the caller never set it.
        HttpRequest.post(context,path,new BaseHttp(token, params),builder,callback);
    }

    @Override
    public void getDeviceBindInfo(String path, String token, JuanReqData params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        HttpRequest.post(context,path,new BaseHttp(token, params),builder,callback);
    }

    @Override
    public void getDeviceDetail(String path, String token, JuanReqData params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        HttpRequest.post(context,path,new BaseHttp(token, params),builder,callback);
    }

    @Override
    public void getDeviceListNoDetail(String path, String token, DeviceListNoDetailReq params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        // production was already filled from AccountUtil.getDeviceType() when the request was
        // constructed, so callers need not set it before this call.
        HttpRequest.post(context,path,new BaseHttp(token, params),builder,callback);
    }

    @Override
    public void getMasterMaxVersion(String path, String token, GetMasterMaxVersionReq params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        HttpRequest.post(context,path,new BaseHttp(token, params),builder,callback);
    }

    @Override
    public void getNoticeMessageList(String path, String token, GetNoticeMessageListReq params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        HttpRequest.post(context,path,new BaseHttp(token, params),builder,callback);
    }

    @Override
    public void getPuddingInfo(String path, String token, JuanReqData params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        // getPuddingInfo, getDeviceBindInfo and getDeviceDetail share one body and one parameter
        // type, so only the path tells them apart.
        HttpRequest.post(context,path,new BaseHttp(token, params),builder,callback);
    }

    @Override
    public void sendDeviceRestartCmd(String path, String token, RestartMasterReq params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        // The restart, slient and timer strings are sent as the caller set them; unset ones are
        // null.
        HttpRequest.post(context,path,new BaseHttp(token, params),builder,callback);
    }

    @Override
    public void sendDeviceTtsCmd(String path, String token, SendTTSTextDataReq params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        HttpRequest.post(context,path,new BaseHttp(token, params),builder,callback);
    }

    @Override
    public void sendDeviceVolumeCmd(String path, String token, ChangeVolumeDataReq params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        HttpRequest.post(context,path,new BaseHttp(token, params),builder,callback);
    }

    @Override
    public void sendMessage(String path, String token, SendMessageReq params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        // The params map goes out with whatever keys the caller added; none are checked here.
        HttpRequest.post(context,path,new BaseHttp(token, params),builder,callback);
    }

    @Override
    public void updateMasterRemark(String path, String token, JuanReqData params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        // The new remark must already sit in the JuanReqData passed in, because this method adds
        // nothing to it.
        HttpRequest.post(context,path,new BaseHttp(token, params),builder,callback);
    }

    @Override
    public void uploadVoiceFun(String path, String token, String key, String fileName, UploadFileReq params, HttpRequest.ResultBuilder builder, ResultListener callback) {
        // The interface names the two strings fileName and filePath, while here they arrive as key
        // and fileName. Only their position counts: the second and third arguments go to
        // HttpRequest.update in that order, next to the BaseHttp wrapper.
        HttpRequest.update(context, path, key,fileName, new BaseHttp(token, params),builder, callback);
    }
}
