/*
 * Adapts a Handler to an RxJava Scheduler. Workers come from the Android scheduler for the
 * handler's looper. The handler itself stays exposed so callers can post to it directly, as
 * ThreadReceiver does for front-of-queue calls.
 */
package com.liulishuo.coherence.base;

import android.os.Handler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A scheduler that runs work on a handler's thread.
 */
public class HandlerScheduler extends Scheduler {
    private final Handler handler;
    private final Scheduler delegate;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
        this.delegate = AndroidSchedulers.from(handler.getLooper());
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public Worker createWorker() {
        return delegate.createWorker();
    }
}
