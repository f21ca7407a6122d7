/*
 * Singleton that links classroom sync to push messages and to PicBookManager's HTTP calls.
 * Building the instance registers it with PushMessageManager, and incoming push data is forwarded
 * to a ClickReadMsgListener only while receiveStatus is true. That flag changes only when
 * syncSwitch gets an HTTP 200 reply, so forwarding follows the last switch the server accepted.
 * Both network methods read credentials from AccountUtil at call time and report through a
 * ResultListener, turning failures into error code -10001.
 */
package com.lanvara.sdk.classroom;

import android.util.Log;

import com.lanvara.appcommon.util.HttpUtils;
import com.lanvara.bean.Result;
import com.lanvara.common.ResultListener;
import com.lanvara.sdk.AccountUtil;
import com.lanvara.sdk.push.PushMessageListener;
import com.lanvara.sdk.push.PushMessageManager;
import com.lanvara.sdk.push.bean.PushMessage;
import com.lanvara.sdk.study.PicBookManager;

import java.net.HttpURLConnection;

public class ClassRoomManager implements PushMessageListener {
    private static final String TAG = "ClassRoomManager";
    private static ClassRoomManager instance;
    private PicBookManager picBookManager;
    public interface ClickReadMsgListener {
        void onRevClickReadMsg(String msgData);
    }
    /**
     * Starts false, so push messages are ignored until a syncSwitch(true) call succeeds.
     */
    private boolean receiveStatus = false;
    private ClickReadMsgListener clickReadMsgListener;
    private ClassRoomManager() {
        picBookManager = PicBookManager.getInstance();
        // Registration happens once, when the singleton is first built; after release() the same
        // instance is never registered again.
        PushMessageManager.getInstance().addPushMessageListener(this);
    }

    public synchronized static ClassRoomManager getInstance() {
        if (instance == null) {
            instance = new ClassRoomManager();
        }
        return instance;
    }

    public boolean getReceiveStatus() {
        return receiveStatus;
    }

    @Override
    public void onReceivePushMessage(PushMessage msg) {
        // Checked before the null test, so while sync is off every message, null or not, is
        // dropped.
        if (!receiveStatus) {
            return;
        }
        if (msg == null) {
            return;
        }
        if (clickReadMsgListener != null) {
            clickReadMsgListener.onRevClickReadMsg(msg.getMsgData());
        }
    }

    /**
     * Only unregisters from push delivery; the static instance and its click-read listener stay
     * set.
     */
    public void release() {
        PushMessageManager.getInstance().removePushMessageListener(this);
    }

    /**
     * 发送同步心跳包
     * @return 指令是否发送成功
     * */
    public boolean sendSyncHeartbeat(final ResultListener listener) {
        // A null listener returns false with no network call, since results can only be reported
        // through it.
        if (listener == null) {
            Log.w(TAG, "[sendSyncHeartbeat] listener is null");
            return false;
        }
        String appId = AccountUtil.getAppId();
        String userId = AccountUtil.getUserId();
        String authToken = AccountUtil.getMasterId();
        String stoken = AccountUtil.getToken();
        picBookManager.sendHeartbeat(appId, userId, authToken, stoken, new HttpUtils.HttpResponeseCallback() {
            @Override
            public void onFail(String erroInfo) {
                listener.onError(-10001, erroInfo);
            }

            @Override
            public void onSuccess(int code, String result) {
                Log.d(TAG, "[sendSyncHeartbeat] resultCode=" + code + " result=" + result);
                // Any status other than 200, even another 2xx, is reported as error -10001 with
                // the code in the message, and the body is not parsed.
                if (code != HttpURLConnection.HTTP_OK) {
                    Log.w(TAG, "[sendSyncHeartbeat] it's happen err. code=" + code + " result=" + result);
                    listener.onError(-10001, "network error. errCode=" + code);
                    return;
                }
                Result rs = Result.RcResult2Result(result);
                listener.onSuccess(rs);
            }
        });
        // True means only that the request was handed to PicBookManager; the outcome is reported
        // through the listener.
        return true;
    }

    public void setClickReadMsgListener(ClickReadMsgListener rsl) {
        clickReadMsgListener = rsl;
    }

    /**
     * 设置同步开关
     * @param isOpen
     * @param listener
     * */
    public boolean syncSwitch(final boolean isOpen, final ResultListener listener) {
        if (listener == null) {
            return false;
        }
        String appId = AccountUtil.getAppId();
        String userId = AccountUtil.getUserId();
        String authToken = AccountUtil.getMasterId();
        String stoken = AccountUtil.getToken();
        picBookManager.syncSwitch(appId, userId, authToken, stoken, isOpen, new HttpUtils.HttpResponeseCallback() {
            @Override
            public void onFail(String erroInfo) {
                listener.onError(-10001, erroInfo);
            }

            @Override
            public void onSuccess(int code, String result) {
                Log.d(TAG, "[syncSwitch] resultCode=" + code + " result=" + result);
                if (code != HttpURLConnection.HTTP_OK) {
                    Log.w(TAG, "[syncSwitch] it's happen err. code=" + code + " result=" + result);
                    listener.onError(-10001, "network error. errCode=" + code);
                    return;
                }
                Result rs = Result.RcResult2Result(result);
                // Set before onSuccess, so a listener that calls getReceiveStatus sees the new
                // value; it follows the HTTP status alone, whatever the parsed Result holds.
                receiveStatus = isOpen;
                listener.onSuccess(rs);
            }
        });
        return true;
    }
}
