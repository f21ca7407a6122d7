/*
 * Passes a share result to a waiting ShareListener through an in-process local broadcast.
 * sendCallback broadcasts an error code. Each receiver from registerCallback maps that code to
 * onSuccess, onCancel or onFailure for its channel, then unregisters itself, so one registration
 * handles exactly one broadcast.
 */
package com.liulishuo.share.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ShareCallbackManager {

  /**
   * 采用 LocalBroadcast 持久化存储注册回调的 ShareListener
   */
  public static final String ACTION_SHARE_CALLBACK = "send share callback message";
  /**
   * A broadcast without this extra reads as -1, which equals ERR_EXCEPTION and so reports a
   * failure.
   */
  public static final String EXTRA_ERR_CODE = "errCode";

  public static void sendCallback(@NonNull Context context,
      int errCode) {
    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
        .getInstance(context);
    Intent intent = new Intent(ACTION_SHARE_CALLBACK);
    intent.putExtra(EXTRA_ERR_CODE, errCode);
    localBroadcastManager.sendBroadcast(intent);
  }

  public static void registerCallback(@NonNull final Context context,
      final ShareListener shareListener, final int shareChannel) {
    final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
        .getInstance(context);
    // Every receiver still registered gets the same broadcast, so two pending registrations both
    // fire on one sendCallback.
    localBroadcastManager.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (shareListener != null) {
          int errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
          // ERR_OTHER and any unlisted code match no case, so no listener method runs, but the
          // receiver still unregisters.
          switch (errCode) {
            case ErrCode.ERR_OK:
              shareListener.onSuccess(shareChannel);
              break;
            case ErrCode.ERR_USER_CANCEL:
              shareListener.onCancel(shareChannel);
              break;
            case ErrCode.ERR_EXCEPTION:
              shareListener.onFailure(shareChannel, new RuntimeException("share exception"));
              break;
          }
        } else {
          Log.d("ShareCallbackManager", "[shareCallback]mShareListener is null");
        }
        localBroadcastManager.unregisterReceiver(this);
      }
    }, new IntentFilter(ACTION_SHARE_CALLBACK));
  }

  public interface ErrCode {

    /**
     * 分享成功
     */
    int ERR_OK = 0;
    /**
     * 用户取消分享
     */
    int ERR_USER_CANCEL = -2;
    /**
     * 分享异常
     */
    int ERR_EXCEPTION = -1;
    /**
     * No case in registerCallback handles this code.
     */
    int ERR_OTHER = -3;
  }

}
