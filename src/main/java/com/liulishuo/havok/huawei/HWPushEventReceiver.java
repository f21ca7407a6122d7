/*
 * Receives HMS push event broadcasts, lets the PushEventReceiver base class handle each one first,
 * then logs the intent under the HWNotificationReceiver tag.
 */
package com.liulishuo.havok.huawei;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.support.api.push.PushEventReceiver;
import com.liulishuo.havok.HavokLog;

public class HWPushEventReceiver extends PushEventReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        HavokLog.d("HWNotificationReceiver", intent.toString());
    }
}
