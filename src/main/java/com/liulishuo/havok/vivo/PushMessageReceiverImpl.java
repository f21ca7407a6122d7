/*
 * Handles Vivo push receiver events. When a notification is clicked, it opens the message's skip
 * content as a URI through an ACTION_VIEW intent. A received registration id is only logged;
 * tokens are read separately by VivoHavokBridge.requestToken.
 */
package com.liulishuo.havok.vivo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.liulishuo.havok.HavokLog;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    public static final String TAG = "PushMessageReceiverImpl";


    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        String content = msg.getSkipContent();
        HavokLog.d(TAG, "msgId " + msg.getMsgId() + " ;customContent=" + content);
        try {
            // Any failure is caught and logged, so a bad click never crashes the receiver.
            // Examples are a null or unparsable skip content, or no activity that can handle the
            // URI.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(content));
            // a new task is needed when starting from a non-activity context
            if (!(context instanceof Activity)) {
                // The value equals Intent.FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(268435456);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            HavokLog.e(TAG, "onNotificationMessageClicked", e);
        }
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        HavokLog.d(TAG, "onReceiveRegId regId = " + regId);
    }

}
