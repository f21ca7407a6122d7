/*
 * Receives Huawei push callbacks and forwards them to the shared Havok callback. Tokens go to
 * onTokenReceived, and pass-through message bytes, decoded as UTF-8, go to onMessage with an empty
 * Bundle. Notification events are mapped to HavokNotifyMsgEvent for logging, and opened or
 * button-click events also cancel the notification by id. Every callback lookup tolerates a null
 * callback, so events that arrive before Havok.init are logged but not delivered.
 */
package com.liulishuo.havok.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.liulishuo.havok.Havok;
import com.liulishuo.havok.HavokCallback;
import com.liulishuo.havok.HavokLog;
import com.liulishuo.havok.HavokNotifyMsgEvent;

import java.io.UnsupportedEncodingException;

public class HWPushReceiver extends PushReceiver {
    private static final String TAG = "HWPushReceiver";

    @Override
    public void onToken(Context context, String token) {
      super.onToken(context, token);
      HavokLog.d(TAG, "onToken on Huawei: " + token);
      HavokCallback callback = Havok.getInstance().getCallback();
      // Null tokens are filtered out so that onTokenReceived's non-null parameter holds.
      if (callback != null && null != token) {
        callback.onTokenReceived(token);
      }
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
      super.onPushMsg(context, msg, token);
      HavokCallback callback = Havok.getInstance().getCallback();
      try {
        // Java requires every platform to support UTF-8, so this checked exception is not expected
        // for this charset.
        String msgString = new String(msg, "UTF-8");
        if (callback != null) {
            // An empty Bundle satisfies the non-null userParams parameter.
            callback.onMessage(msgString, new Bundle());
        }
        HavokLog.d(TAG, "onPushMsg on Huawei: " + msgString + " " + token);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
      HavokNotifyMsgEvent havokEvent;
      // Any other event becomes UNKNOWN, and the mapped value is used only in the log line below.
      switch (event) {
        case NOTIFICATION_OPENED:
          havokEvent = HavokNotifyMsgEvent.NOTIFICATION_OPENED;
          break;
        case NOTIFICATION_CLICK_BTN:
          havokEvent = HavokNotifyMsgEvent.NOTIFICATION_CLICK_BTN;
          break;
        default:
          havokEvent = HavokNotifyMsgEvent.UNKNOWN;
      }
        // A missing pushNotifyId reads as 0 and skips the cancel. For example, a click carrying
        // notifyId 12 cancels notification 12.
        int notifyId = extras.getInt("pushNotifyId", 0);
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event)
                || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
                Log.i(TAG, "Receive click event on notification, notifyId:" + notifyId);
                if (notifyId != 0) {
                    NotificationManager notifyMgr =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notifyMgr != null) {
                        notifyMgr.cancel(notifyId);
                    }
                }
        }

        // pushMsg is read only for logging and may be null.
        String msg = extras.getString("pushMsg");
        super.onEvent(context, event, extras);
        HavokLog.d(TAG, "onEvent on Huawei: " + havokEvent + " " + msg);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
      super.onPushState(context, pushState);
      HavokLog.d(TAG, "onPushState on Huawei: " + pushState);
    }
}
