/*
 * Sends stub data as a broadcast, taking the action and permission from the target class's
 * BroadcastMsg annotation. Each intent is limited to this app's package and carries this process's
 * pid and uid, so receivers can skip messages from their own process and from other uids.
 */
package com.liulishuo.coherence.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.liulishuo.coherence.base.Stub;
import com.liulishuo.coherence.base.StubSender;

public class BroadcastStubSender<T> extends StubSender<T> {

    private String actionName;
    private String permission;
    private final Context context;

    public BroadcastStubSender(@NonNull Context context, Class<T> targetClass) {
        super(targetClass);
        this.context = context;
        BroadcastMsg annotation = targetClass.getAnnotation(BroadcastMsg.class);
        if (annotation != null) {
            actionName = annotation.action();
            permission = annotation.permission();
            // An empty permission becomes null, so sendBroadcast requires no permission of
            // receivers.
            if (TextUtils.isEmpty(permission)) {
                permission = null;
            }
        }
    }

    @Override
    public void send(Stub.StubData stubData) {
        Intent intent = new Intent(actionName)
                .setPackage(context.getPackageName())
                .putExtra(BroadcastConstant.processIdTagKey, Process.myPid())
                .putExtra(BroadcastConstant.uidTagKey, Process.myUid())
                .putExtra(BroadcastConstant.stubDataKey, stubData.getBundle());
        context.sendBroadcast(intent, permission);
    }
}
