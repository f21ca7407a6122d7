package com.liulishuo.sprout.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that passes its messages to a receiver it holds only weakly, so a queued
 * message keeps no view alive.
 */
public class WeakWrapperHandler extends Handler {

    public interface MessageHandler {
        void handleMessage(Message msg);
    }

    private final WeakReference<MessageHandler> receiver;

    public WeakWrapperHandler(MessageHandler receiver) {
        super(Looper.getMainLooper());
        // Only this weak link holds the receiver, so the caller must keep it reachable elsewhere,
        // or its messages are dropped.
        this.receiver = new WeakReference<>(receiver);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageHandler handler = receiver.get();
        // A receiver that has been collected makes the message vanish silently.
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }
}
