/*
 * Exposes a ThreadReceiver to other processes through an Android Messenger. Messages arriving on
 * the binder are unpacked from their Bundle into Stub.StubData and passed to receive. The binder
 * is created on first request and then cached, so every caller of getSendBinder gets the same one,
 * backed by a handler on the main looper.
 */
package com.liulishuo.coherence.messenger;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import androidx.annotation.Nullable;

import com.liulishuo.coherence.base.Stub;
import com.liulishuo.coherence.base.ThreadReceiver;

import io.reactivex.Scheduler;

public class MessengerReceiver<T> extends ThreadReceiver<T> {
    private IBinder binder;
    public MessengerReceiver(Class<T> targetClass) {
        super(targetClass);
    }

    public MessengerReceiver(Class<T> targetClass, T target) {
        super(targetClass, target);
    }

    public MessengerReceiver(Class<T> targetClass, T target, @Nullable Scheduler scheduler) {
        super(targetClass, target, scheduler);
    }

    public IBinder getSendBinder() {
        if (binder != null){
            return binder;
        }

        Messenger messenger = new Messenger(new CallbackHandler());
        binder = messenger.getBinder();
        return binder;
    }

    @SuppressLint("HandlerLeak")
    private class CallbackHandler extends Handler {
        public CallbackHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // The Bundle holds the call data that MessengerSender.send placed with setData.
            MessengerReceiver.this.receive(new Stub.StubData(msg.getData()));
            super.handleMessage(msg);
        }
    }
}
