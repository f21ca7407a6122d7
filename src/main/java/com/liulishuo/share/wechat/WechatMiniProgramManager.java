/*
 * Launches a WeChat mini program and delivers the data it returns to a caller's callback.
 * launchMiniProgram registers a one-shot local broadcast receiver and then sends the launch
 * request. When the handler activity gets the result, it calls sendMiniProgramResult, whose
 * broadcast reaches that receiver. release drops the pending receiver and the context.
 */
package com.liulishuo.share.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WechatMiniProgramManager {
    private static final String ACTION_MINI_PROGRAM_CALLBACK = "action.mini.program.callback";
    private static final String EXTRA_KEY_EXTRA_DATA = "extra.key.extra.data";

    private Context mContext;
    private LocalBroadcastManager broadcastManager;
    private IWXAPI wxApi;
    /**
     * At most one receiver is registered per manager; a new launch unregisters the old one, so its
     * callback never fires.
     */
    private BroadcastReceiver receiver;

    public interface Callback {
        void onResult(@Nullable String extraData);
    }

    public WechatMiniProgramManager(Context context, IWXAPI api) {
        this.mContext = context;
        this.wxApi = api;
    }

    public static void sendMiniProgramResult(Context context, @Nullable String extraData) {
        Intent broadcastIntent = new Intent(ACTION_MINI_PROGRAM_CALLBACK);
        broadcastIntent.putExtra(EXTRA_KEY_EXTRA_DATA, extraData);
        // The broadcast reaches every receiver in the process registered for this action,
        // including those from other manager instances.
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    public void launchMiniProgram(@NonNull String userName, @Nullable String path, int miniProgramType,
                                  @Nullable Callback callback) {
        final LocalBroadcastManager localBroadcastManager = getBroadcastManager();

        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
            receiver = null;
        }
        if (callback != null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregistering and clearing the field before the callback makes it fire once,
                    // and lets the callback start a new launch without removing a live receiver.
                    localBroadcastManager.unregisterReceiver(this);
                    receiver = null;
                    callback.onResult(intent.getStringExtra(EXTRA_KEY_EXTRA_DATA));
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_MINI_PROGRAM_CALLBACK);
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        // A null or empty path leaves req.path at its default.
        if (!TextUtils.isEmpty(path)) {
            req.path = path;
        }
        req.miniprogramType = miniProgramType;
        wxApi.sendReq(req);
    }

    private LocalBroadcastManager getBroadcastManager() {
        // Created lazily from the stored context and reused until release sets it back to null.
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(mContext);
        }
        return broadcastManager;
    }

    public void release() {
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
            receiver = null;
        }
        broadcastManager = null;
        mContext = null;
    }
}
