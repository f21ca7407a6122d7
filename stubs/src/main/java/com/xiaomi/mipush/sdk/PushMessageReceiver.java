// Stand-in for the Xiaomi MiPush SDK, which no registry serves: only the members the project calls, under the names
// the project calls them. Push itself is a device service that is not rebuilt here.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives what the push service sends. The intent carries a MiPushMessage or a
 * MiPushCommandMessage under EXTRA_MESSAGE and its kind under EXTRA_KIND.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_MESSAGE = "mipush_payload";
    public static final String EXTRA_KIND = "mipush_kind";
    public static final String KIND_PASS_THROUGH = "pass_through";
    public static final String KIND_NOTIFICATION_CLICKED = "notification_clicked";
    public static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String KIND_COMMAND_RESULT = "command_result";
    public static final String KIND_REGISTER_RESULT = "register_result";

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        Object payload = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (payload instanceof MiPushMessage) {
            MiPushMessage message = (MiPushMessage) payload;
            if (KIND_NOTIFICATION_CLICKED.equals(kind)) {
                b(context, message);
            } else if (KIND_NOTIFICATION_ARRIVED.equals(kind)) {
                c(context, message);
            } else {
                a(context, message);
            }
        } else if (payload instanceof MiPushCommandMessage) {
            if (KIND_REGISTER_RESULT.equals(kind)) {
                b(context, (MiPushCommandMessage) payload);
            } else {
                a(context, (MiPushCommandMessage) payload);
            }
        }
    }

    /** A pass-through message arrived. */
    public void a(Context context, MiPushMessage message) {
    }

    /** A notification was clicked. */
    public void b(Context context, MiPushMessage message) {
    }

    /** A notification arrived. */
    public void c(Context context, MiPushMessage message) {
    }

    /** A command's result arrived. */
    public void a(Context context, MiPushCommandMessage message) {
    }

    /** The register result arrived. */
    public void b(Context context, MiPushCommandMessage message) {
    }
}
