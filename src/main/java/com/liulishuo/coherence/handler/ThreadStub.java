/*
 * Pairs a ThreadReceiver with a DefaultThreadSender that delivers into it: calls on the sender's
 * proxy are passed as StubData to the receiver, which holds the target and an optional scheduler.
 * Each static factory builds a stub, sets the target and, in two of them, a scheduler. It then
 * returns only the proxy, so callers work with the interface and never with the stub.
 */
package com.liulishuo.coherence.handler;

import android.os.Handler;
import android.os.Looper;

import com.liulishuo.coherence.base.HandlerScheduler;
import com.liulishuo.coherence.base.IReceiver;
import com.liulishuo.coherence.base.ISender;
import com.liulishuo.coherence.base.ThreadReceiver;

import io.reactivex.Scheduler;

/**
 * 基于 RxJava 的 Scheduler 来调度方法在指定的线程上执行。
 *
 * Sender  ——>  参数发送者
 * Receiver——>  参数接收者
 *
 * {@link com.liulishuo.coherence.messenger.MessengerReceiver}、{@link com.liulishuo.coherence.messenger.MessengerSender}
 */
public class ThreadStub<T> implements IReceiver<T>, ISender<T> {
    private final ThreadReceiver<T> receiver;
    private final DefaultThreadSender<T> sender;

    /**
     * The receiver must exist first because the sender takes it as its delivery end; both are
     * built for the same target class.
     */
    private ThreadStub(Class<T> targetClass) {
        this.receiver = new ThreadReceiver<>(targetClass);
        this.sender = new DefaultThreadSender<>(receiver, targetClass);
    }

    @Override
    public T getProxy() {
        return sender.asInterface();
    }

    @Override
    public void setTarget(T target) {
        this.receiver.setTarget(target);
    }

    @Override
    public void release() {
        this.receiver.release();
    }

    @Override
    public void setScheduler(Scheduler scheduler) {
        this.receiver.setScheduler(scheduler);
    }

    /**
     * Uses a HandlerScheduler over a Handler bound to the given Looper as the receiver's
     * scheduler.
     */
    public static <T> T createInterface(Class<T> clazz, Looper looper, T target) {
        ThreadStub<T> stub = new ThreadStub<>(clazz);
        stub.setTarget(target);
        stub.setScheduler(new HandlerScheduler(new Handler(looper)));
        return stub.getProxy();
    }

    /**
     * 创建一个跟 RxJava2 Scheduler 配套的 Stub，方法调用将根据指定 Scheduler 执行
     */
    public static <T> T createOnScheduler(Class<T> clazz, Scheduler scheduler, T target) {
        ThreadStub<T> stub = new ThreadStub<>(clazz);
        stub.setTarget(target);
        stub.setScheduler(scheduler);
        return stub.getProxy();
    }

    /**
     * No scheduler is set here, so the receiver keeps whatever default it starts with.
     */
    public static <T> T create(Class<T> clazz, T target) {
        ThreadStub<T> stub = new ThreadStub<>(clazz);
        stub.setTarget(target);
        return stub.getProxy();
    }
}
