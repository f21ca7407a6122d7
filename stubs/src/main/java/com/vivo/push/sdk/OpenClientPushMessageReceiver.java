// Stand-in for the Vivo push SDK, which no registry serves: only the members the project calls. Push itself is a
// device service that is not rebuilt here: with no push service, every request answers PushClient.STATE_UNSUPPORTED.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * Receives what the push service sends: a clicked notification under EXTRA_NOTIFICATION, or a
 * register id under EXTRA_REG_ID.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_NOTIFICATION = "vivo_notification";
    public static final String EXTRA_REG_ID = "vivo_reg_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object notification = intent.getSerializableExtra(EXTRA_NOTIFICATION);
        if (notification instanceof UPSNotificationMessage) {
            onNotificationMessageClicked(context, (UPSNotificationMessage) notification);
        } else if (intent.hasExtra(EXTRA_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
