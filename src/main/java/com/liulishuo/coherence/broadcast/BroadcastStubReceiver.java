package com.liulishuo.coherence.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import com.liulishuo.coherence.base.Stub;
import com.liulishuo.coherence.base.ThreadReceiver;

import io.reactivex.Scheduler;

/**
 * Delivers broadcasts from other processes of the same app to a target, configured by the
 * BroadcastMsg annotation on the target class.
 */
public class BroadcastStubReceiver<T> extends ThreadReceiver<T> {

    private String actionName;
    private String permission;
    private BroadcastReceiver receiver;

    public BroadcastStubReceiver(@NonNull Context context, Class<T> targetClass) {
        super(targetClass);
        initFromAnnotation(context, targetClass);
    }

    public BroadcastStubReceiver(@NonNull Context context, Class<T> targetClass, T target) {
        super(targetClass, target);
        initFromAnnotation(context, targetClass);
    }

    /**
     * This constructor reads no annotation and never registers, so it receives no broadcasts.
     */
    public BroadcastStubReceiver(Class<T> targetClass, T target, @Nullable Scheduler scheduler) {
        super(targetClass, target, scheduler);
    }

    private void initFromAnnotation(@NonNull Context context, Class<T> targetClass) {
        BroadcastMsg annotation = targetClass.getAnnotation(BroadcastMsg.class);
        if (annotation != null) {
            actionName = annotation.action();
            permission = annotation.permission();
            // An empty permission becomes null so sending falls back to no permission check;
            // registration below API 33 then uses the app's own signature permission.
            if (TextUtils.isEmpty(permission)) {
                permission = null;
            }
        }
        // if no annotation of BroadcastMsg, will be set up as a empty BroadcastStubReceiver
        register(context);
    }


    private void register(@NonNull Context context) {
        // Without a BroadcastMsg annotation there is no action to filter on, so nothing is
        // registered and receiver stays null.
        if (actionName == null) {
            return;
        }
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                int processId = intent.getIntExtra(BroadcastConstant.processIdTagKey, -1);
                int uid = intent.getIntExtra(BroadcastConstant.uidTagKey, -1);
                // The sender stamps its own pid; skipping it stops a process from handling its own
                // message twice.
                if (ObjectsCompat.equals(Process.myPid(), processId)) {
                    // ignore, because the signal is sent from myself
                    return;
                }
                // A missing uid extra reads as -1, which never matches a real uid, so such intents
                // are dropped.
                if (!ObjectsCompat.equals(Process.myUid(), uid)) {
                    // ignore the signal which is not come from the applications
                    return;
                }
                Bundle stubBundle = intent.getBundleExtra(BroadcastConstant.stubDataKey);
                Stub.StubData stubData = new Stub.StubData(stubBundle);
                BroadcastStubReceiver.this.receive(stubData);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(actionName);
        // Not exported, so only broadcasts from this app can reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, intentFilter, permission, null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below 33 a registered receiver is always exported, so a signature permission that
            // only this app holds stands in for the flag when no permission is given.
            context.registerReceiver(receiver, intentFilter, permission != null ? permission
                    : context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Safe to call when register skipped registration, since receiver is then null.
     */
    public void unregister(@NonNull Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
