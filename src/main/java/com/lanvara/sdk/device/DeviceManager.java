/*
 * Exposes device operations as asynchronous calls: restart and shutdown, version check and update,
 * detail, hardware and bind info, device list, deletion, renaming, custom commands, TTS, volume,
 * alarms, scheduled shutdown, voice upload and chat history. Each method builds a request bean and
 * joins a path to SDKConfig.URL_HOST, or URL_UPDATE_HOST for the version check. It then passes the
 * URL, an action string, the bean, a result builder and the caller's ResultListener to one
 * DeviceInfoModel method. The model is created in the constructor, and no method returns a value,
 * so outcomes reach the caller only through the listener.
 */
package com.lanvara.sdk.device;

import android.content.Context;

import com.lanvara.basic.net.DataBuilder;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.AccountUtil;
import com.lanvara.sdk.SDKConfig;
import com.lanvara.sdk.SharedPreferencesUtil;
import com.lanvara.sdk.account.bean.UploadFileReq;
import com.lanvara.sdk.base.bean.JuanReqData;
import com.lanvara.sdk.device.bean.AddAlarmReq;
import com.lanvara.sdk.device.bean.AutoShutdownReq;
import com.lanvara.sdk.device.bean.ChangeVolumeDataReq;
import com.lanvara.sdk.device.bean.ChatMessageListReq;
import com.lanvara.sdk.device.bean.DelDeviceReq;
import com.lanvara.sdk.device.bean.DeleteAlarmReq;
import com.lanvara.sdk.device.bean.DeviceListNoDetailReq;
import com.lanvara.sdk.device.bean.GetMasterMaxVersionReq;
import com.lanvara.sdk.device.bean.GetWifiConfigResultReq;
import com.lanvara.sdk.device.bean.RestartMasterReq;
import com.lanvara.sdk.device.bean.SendMessageReq;
import com.lanvara.sdk.device.bean.SendTTSTextDataReq;
import com.lanvara.sdk.device.bean.ShutdownListReq;
import com.lanvara.sdk.device.bean.UpdateMasterName;
import com.lanvara.sdk.device.model.DeviceInfoModel;
import com.lanvara.sdk.device.model.DeviceInfoModelImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeviceManager {
    /**
     * Caller-filled input for autoShutdownDevice; its six fields are copied one to one into an
     * AutoShutdownReq, with no checks or defaults applied here.
     */
    public static class ShutdownMessage {
        public int timer;
        public String name;
        public String repeat;
        public int status;
        public String extra;
        public String timezone;
    }

    /**
     * Caller-filled input for addAlarm and editAlarm; alarmID is copied only by editAlarm, and
     * addAlarm ignores it.
     */
    public static class AlarmMessage {
        public String alarmID;
        public int alarmTimer;
        public int alarmType;
        public String alarmName;
        public String alarmRepeat;
        public int alarmStatus;
        public String alarmExtra;
        public String alarmTimezone;
    }

    /**
     * Package-private and assigned only in the constructor; every public method dereferences it,
     * so a manager is usable only after construction succeeds.
     */
    DeviceInfoModel deviceInfoModel;

    /**
     * The field is an instance field and is null on entry to every constructor, so each
     * DeviceManager builds its own DeviceInfoModelImpl from the given Context; the lock is taken
     * on the DeviceInfoModelImpl class object, not on this manager.
     */
    public DeviceManager(Context context){
        if (deviceInfoModel == null){
            synchronized (DeviceInfoModelImpl.class){
                if (deviceInfoModel == null){
                    deviceInfoModel = new DeviceInfoModelImpl(context);
                }
            }
        }
    }

    /**
     * 发送重启命令
     * */
    private void sendRestartCommand(String restart, ResultListener listener){
        // Shares the /mainctrls/mctlcmd endpoint with sendCustomCommand, sendTTSText and
        // changeDeviceVolume; they differ only in the action string and request bean.
        String url = SDKConfig.URL_HOST + "/mainctrls/mctlcmd";

        RestartMasterReq restartData = new RestartMasterReq();
        restartData.setRestart(restart);
        // Timer and the silent flag are fixed strings here, so neither restartDevice nor
        // shutdownDevice lets callers change them.
        restartData.setTimer("0");
        restartData.setSlient("false");

        // Both restart and shutdown go through this one model call and the same
        // "DeviceManager/Shutdown" action; only the restart value in the bean tells them apart.
        deviceInfoModel.sendDeviceRestartCmd(
                url, "DeviceManager/Shutdown",
                restartData, new DataBuilder.NoDataResultBuilder(),
                listener);
    }

    /**
     * 重启设备
     * */
    public void restartDevice(ResultListener listener){
        // Passing "true" selects restart; shutdownDevice passes "false" through the same path.
        sendRestartCommand("true", listener);
    }

    /**
     * 关闭设备
     * */
    public void shutdownDevice(ResultListener listener){
        sendRestartCommand("false", listener);
    }

    /**
     * 检查设备版本号
     * */
    public void checkDeviceVersion(ResultListener listener){
        // Uses URL_UPDATE_HOST rather than URL_HOST, so it is the only call here that can reach a
        // different host.
        String url = SDKConfig.URL_UPDATE_HOST + "/version";

        GetMasterMaxVersionReq reqData = new GetMasterMaxVersionReq();
        // Master id and app id are read at call time from AccountUtil and SharedPreferencesUtil,
        // so the request reflects whatever account and app id are current when the method runs.
        reqData.setClientId(AccountUtil.getMasterId());
        reqData.setAppId(SharedPreferencesUtil.getAppId());

        deviceInfoModel.getMasterMaxVersion(url, "common/max_version", reqData,
                new DataBuilder.ResultDataBuilder() {
                    // Same map shape as every ResultDataBuilder in this class: keys "data", "msg"
                    // and "result", with the int result autoboxed to Integer.
                    @Override
                    public Map<String, Object> buildModel(String msg, int result, Object data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("data",data);
                        map.put("msg",msg);
                        map.put("result",result);
                        return map;
                    }
                }, listener);
    }

    /**
     * 更新设备
     * */
    public void updateDevice(ResultListener listener){
        String url = SDKConfig.URL_HOST + "/update";

        // Sends an empty JuanReqData bean, so no device or version fields are set by this method.
        JuanReqData reqData = new JuanReqData();

        deviceInfoModel.forceUpdateMaxVersion(url, "update/forcedev", reqData,
                new DataBuilder.NoDataResultBuilder(), listener);
    }

    /**
     * 获取设备详情
     * */
    public void getDeviceDetail(ResultListener listener){
        String url = SDKConfig.URL_HOST + "/mainctrls/mctlgetter";

        JuanReqData reqData = new JuanReqData();

        // The model's getDeviceDetail is also used by getDeviceList with a different action
        // string.
        deviceInfoModel.getDeviceDetail(url, "detail", reqData,
                new DataBuilder.ResultDataBuilder() {
                    @Override
                    public Map<String, Object> buildModel(String msg, int result, Object data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("data",data);
                        map.put("msg",msg);
                        map.put("result",result);
                        return map;
                    }
                }, listener);
    }

    /**
     * 获取设备硬件信息
     * */
    public void getDeviceHardwareInfo(ResultListener listener){
        // Same endpoint and bean type as getDeviceDetail; only the action string "puddinfo" and
        // the model method differ.
        String url = SDKConfig.URL_HOST + "/mainctrls/mctlgetter";

        JuanReqData reqData = new JuanReqData();

        deviceInfoModel.getPuddingInfo(url, "puddinfo", reqData,
                new DataBuilder.ResultDataBuilder() {
                    @Override
                    public Map<String, Object> buildModel(String msg, int result, Object data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("data",data);
                        map.put("msg",msg);
                        map.put("result",result);
                        return map;
                    }
                }, listener);
    }

    /**
     * 获取设备绑定信息
     * */
    public void getDeviceBindInfo(ResultListener listener){
        String url = SDKConfig.URL_HOST + "/users/custom";

        // A Wi-Fi config result bean is reused for the bind query, and only its from field is
        // filled, with the current user id.
        GetWifiConfigResultReq reqData = new GetWifiConfigResultReq();
        reqData.setFrom(AccountUtil.getUserId());

        deviceInfoModel.getDeviceBindInfo(url, "mc/getWifiResult",
                reqData,
                new DataBuilder.ResultDataBuilder() {
                    @Override
                    public Map<String, Object> buildModel(String msg, int result, Object data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("data",data);
                        map.put("msg",msg);
                        map.put("result",result);
                        return map;
                    }
                }, listener);
    }

    /**
     * 获取设备列表
     * @param withDetail 是否获取设备详细信息
     * */
    public void getDeviceList(boolean withDetail, ResultListener listener){
        String url = SDKConfig.URL_HOST + "/users/getbindmcs";

        // One builder is shared by both branches below, so both list variants reach the listener
        // as the same map shape.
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

        // True routes through the model's getDeviceDetail with a bare JuanReqData; false routes
        // through getDeviceListNoDetail with a DeviceListNoDetailReq. Both use the same URL and
        // the "getmclist" action.
        if (withDetail){
            JuanReqData reqData = new JuanReqData();
            deviceInfoModel.getDeviceDetail(url, "getmclist", reqData, resultDataBuilder, listener);
        }else {
            DeviceListNoDetailReq reqData = new DeviceListNoDetailReq();
            deviceInfoModel.getDeviceListNoDetail(url, "getmclist", reqData, resultDataBuilder, listener);
        }
    }

    /**
     * 删除设备
     * @param clearBabyInfo 是否清除设备的宝宝信息
     * */
    public void deleteDevice(boolean clearBabyInfo, ResultListener listener){
        String url = SDKConfig.URL_HOST + "/mainctrls/mcbind";

        // Carries the clearBabyInfo flag; the single-argument overload sends a bare JuanReqData to
        // the same URL and action with no flag set at all.
        DelDeviceReq reqData = new DelDeviceReq();
        reqData.setClearBabyInfo(clearBabyInfo);

        deviceInfoModel.deleteDevice(url, "delmctl", reqData,
                new DataBuilder.NoDataResultBuilder(), listener);
    }

    /**
     * 删除设备
     * */
    public void deleteDevice(ResultListener listener){
        String url = SDKConfig.URL_HOST + "/mainctrls/mcbind";

        // Unlike the other overload, no clearBabyInfo value is sent, so the outcome depends on how
        // the request bean and server treat an absent flag.
        JuanReqData reqData = new JuanReqData();

        deviceInfoModel.deleteDevice(url, "delmctl", reqData,
                new DataBuilder.NoDataResultBuilder(), listener);
    }

    /**
     * 更新设备昵称
     * */
    public void updateDeviceName(String name, ResultListener listener){
        String url = SDKConfig.URL_HOST + "/mainctrls/mctlinfo";

        // The name is passed through unchanged; no trimming or null check happens here.
        UpdateMasterName reqData = new UpdateMasterName();
        reqData.setNewname(name);

        deviceInfoModel.updateMasterRemark(url, "mctlname", reqData,
                new DataBuilder.NoDataResultBuilder(), listener);
    }

    /**
     * 自定义发送消息
     * @param params 参数集
     * */
    public void sendCustomCommand(HashMap<String, Object> params,
                                  ResultListener listener){
        String url = SDKConfig.URL_HOST + "/mainctrls/mctlcmd";

        SendMessageReq reqData = new SendMessageReq();
        // The caller's map is handed to the bean as is and sent under the "setdevice" action; keys
        // and values are not checked here.
        reqData.setParams(params);

        deviceInfoModel.sendMessage(url, "setdevice",
                reqData,
                new DataBuilder.NoDataResultBuilder(), listener);
    }

    /**
     * TTS播报
     * @param text 播报内容
     * */
    public void sendTTSText(String text, ResultListener listener){
        String url = SDKConfig.URL_HOST + "/mainctrls/mctlcmd";

        SendTTSTextDataReq reqData = new SendTTSTextDataReq();
        // The text is passed through unchanged, and the payload returned for it reaches the
        // listener as a map.
        reqData.setText(text);

        deviceInfoModel.sendDeviceTtsCmd(url, "VoiceServer/textToSpeech",
                reqData,
                new DataBuilder.ResultDataBuilder() {
                    @Override
                    public Map<String, Object> buildModel(String msg, int result, Object data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("data",data);
                        map.put("msg",msg);
                        map.put("result",result);
                        return map;
                    }
                }, listener);
    }

    /**
     * 调节设备音量
     * @param volume 设置的音量
     * */
    public void changeDeviceVolume(int volume, ResultListener listener){
        String url = SDKConfig.URL_HOST + "/mainctrls/mctlcmd";

        ChangeVolumeDataReq reqData = new ChangeVolumeDataReq();
        // The volume is passed through without range checks, so any accepted bounds come from the
        // bean, model or server.
        reqData.setVolume(volume);

        deviceInfoModel.sendDeviceVolumeCmd(url, "VoiceServer/changeMasterVolume",
                reqData,
                new DataBuilder.NoDataResultBuilder(), listener);
    }

    /**
     * 自动关机
     * @param message 自动关机必要信息
     * */
    public void autoShutdownDevice(ShutdownMessage message,
                                        ResultListener listener){
        String url = SDKConfig.URL_HOST + "/users/alarm";

        AutoShutdownReq reqData = new AutoShutdownReq();
        // Reading fields from message throws NullPointerException if message is null, before any
        // request is built.
        reqData.setTimer(message.timer);
        reqData.setName(message.name);
        reqData.setRepeat(message.repeat);
        reqData.setStatus(message.status);
        reqData.setExtra(message.extra);
        reqData.setTimezone(message.timezone);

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

        // Goes to the shared /users/alarm endpoint under "alarm/autoshutdown"; the list of saved
        // entries is read back with getShutdownList.
        deviceInfoModel.autoShutdown(url, "alarm/autoshutdown",
                reqData, resultDataBuilder, listener);
    }

    /**
     * 设置闹钟
     * @param message 添加闹钟必要信息
     * */
    public void addAlarm(AlarmMessage message, ResultListener listener){
        String url = SDKConfig.URL_HOST + "/users/alarm";

        AddAlarmReq reqData = new AddAlarmReq();
        // Copies seven fields but not alarmID, which editAlarm adds; a null message throws
        // NullPointerException here.
        reqData.setTimer(message.alarmTimer);
        reqData.setType(message.alarmType);
        reqData.setName(message.alarmName);
        reqData.setRepeat(message.alarmRepeat);
        reqData.setStatus(message.alarmStatus);
        reqData.setExtra(message.alarmExtra);
        reqData.setTimezone(message.alarmTimezone);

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

        deviceInfoModel.addAlarm(url, "alarm/add",
                reqData, resultDataBuilder, listener);
    }

    /**
     * 编辑闹钟
     * @param message 添加闹钟必要信息
     * */
    public void editAlarm(AlarmMessage message, ResultListener listener){
        String url = SDKConfig.URL_HOST + "/users/alarm";

        AddAlarmReq reqData = new AddAlarmReq();
        // Only difference from addAlarm besides the action string: the alarm id is set so the
        // server knows which entry to change.
        reqData.setAlarmId(message.alarmID);
        reqData.setTimer(message.alarmTimer);
        reqData.setType(message.alarmType);
        reqData.setName(message.alarmName);
        reqData.setRepeat(message.alarmRepeat);
        reqData.setStatus(message.alarmStatus);
        reqData.setExtra(message.alarmExtra);
        reqData.setTimezone(message.alarmTimezone);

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

        // Reuses the model's addAlarm method; the "alarm/edit" action string is what distinguishes
        // an edit from an add.
        deviceInfoModel.addAlarm(url, "alarm/edit",
                reqData, resultDataBuilder, listener);
    }

    /**
     * 获取闹钟列表
     * */
    public void getAlarmList(ResultListener listener){
        String url = SDKConfig.URL_HOST + "/users/alarm";

        // Same bean and action as getShutdownList, but no type list is set, so the server receives
        // no type filter from this method.
        ShutdownListReq reqData = new ShutdownListReq();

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

        deviceInfoModel.getAlarmList(url, "alarm/list",
                reqData, resultDataBuilder, listener);
    }

    /**
     * 删除闹钟
     * @param alarmIDs 闹钟ID
     * */
    public void deleteAlarm(ArrayList<String> alarmIDs, ResultListener listener){
        String url = SDKConfig.URL_HOST + "/users/alarm";

        DeleteAlarmReq reqData = new DeleteAlarmReq();
        // The id list is passed through unchanged; an empty or null list is not rejected here.
        reqData.setAlarmIds(alarmIDs);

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

        deviceInfoModel.deleteAlarm(url, "alarm/del",
                reqData, resultDataBuilder, listener);
    }

    /**
     * 获取定时关机列表
     * */
    public void getShutdownList(ResultListener listener){
        String url = SDKConfig.URL_HOST + "/users/alarm";

        ShutdownListReq reqData = new ShutdownListReq();

        // A one-element type list holding -128 is what distinguishes this query from getAlarmList,
        // which sends the same bean without it.
        ArrayList<Integer> typeList = new ArrayList<>();
        typeList.add(-128);
        reqData.setType(typeList);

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

        deviceInfoModel.getAlarmList(url, "alarm/list",
                reqData, resultDataBuilder, listener);
    }

    /**
     * 发送语音消息
     * @param length 语音长度
     * @param localPath 本地语音路径
     * @param listener 结果监听
     * */
    public void sendVoice(String localPath, int length, ResultListener listener){
        String url = SDKConfig.URL_HOST + "/users/custom";

        UploadFileReq reqData = new UploadFileReq();
        // The bean's file field gets the literal "file", not the path; the local path goes to the
        // model separately with the "audio/amr" MIME type.
        reqData.setFile("file");
        reqData.setLength(length);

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

        // Argument order here is URL, action, local path, MIME type, bean, builder, listener; the
        // audio duration travels only inside the bean as length.
        deviceInfoModel.uploadVoiceFun(url, "voice/fun", localPath, "audio/amr",
                reqData, resultDataBuilder, listener);
    }

    /**
     * 获取聊天列表
     * @param cid 游标
     * @param listener 结果监听
     * */
    public void getChatMessageList(long cid, ResultListener listener){
        String url = SDKConfig.URL_HOST + "/users/chatroom";

        ChatMessageListReq reqData = new ChatMessageListReq();
        // The cursor value is sent unchanged as chatId, so paging is driven by the caller's chosen
        // cid.
        reqData.setChatId(cid);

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

        deviceInfoModel.getChatMessageList(url, "chatroom/list",
                reqData, resultDataBuilder, listener);
    }
}
