// Stand-in for the Huawei HMS push agent and SDK, which no registry serves: only the members the project calls.
// Push itself is a device service that is not rebuilt here: with no HMS on the device, every request answers
// HMSAgent.NO_HMS.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives push service events; the base handles none. */
public class PushEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
