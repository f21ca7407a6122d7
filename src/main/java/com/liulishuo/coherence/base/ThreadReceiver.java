/*
 * Receiving end of StubSender. receive resolves the encoded method and its arguments on the
 * calling thread, then invokes the method on every current target, either at once or on the
 * scheduler. Targets sit in a copy-on-write list, so they can be added or cleared while a call is
 * iterating over them.
 */
package com.liulishuo.coherence.base;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Scheduler;

/**
 * Replays received calls on its targets, on the scheduler's thread when one is set, else on the
 * receiving thread.
 */
public class ThreadReceiver<T> implements IReceiver<T> {
    protected final Class<T> targetClass;
    private final List<T> targets = new CopyOnWriteArrayList<>();
    @Nullable
    private volatile Scheduler scheduler;

    public ThreadReceiver(Class<T> targetClass) {
        this(targetClass, null, null);
    }

    public ThreadReceiver(Class<T> targetClass, T target) {
        this(targetClass, target, null);
    }

    public ThreadReceiver(Class<T> targetClass, @Nullable Scheduler scheduler) {
        this(targetClass, null, scheduler);
    }

    public ThreadReceiver(Class<T> targetClass, @Nullable T target, @Nullable Scheduler scheduler) {
        this.targetClass = targetClass;
        this.scheduler = scheduler;
        if (target != null) {
            targets.add(target);
        }
    }

    @Override
    public void setTarget(T target) {
        targets.clear();
        targets.add(target);
    }

    public void addTarget(T target) {
        targets.add(target);
    }

    public void removeAll() {
        targets.clear();
    }

    @Override
    public void release() {
        removeAll();
    }

    @Override
    public void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void receive(Stub.StubData data) {
        final Method method;
        try {
            // A call whose method the target class lacks is logged and dropped, not thrown back to
            // the sender.
            method = data.findMethod(targetClass);
        } catch (ReflectiveOperationException e) {
            CoherenceLog.e("ThreadReceiver", "no such method in " + targetClass.getName(), e);
            return;
        }
        final Object[] args = data.getArgs(method.getParameterTypes().length);
        Runnable call = () -> {
            // Iterates the targets present when the call runs, not when it was received, so
            // targets removed in between are skipped.
            for (T target : targets) {
                try {
                    // A failing target is logged, and the loop goes on to the next one.
                    method.invoke(target, args);
                } catch (Exception e) {
                    CoherenceLog.e("ThreadReceiver", "call " + method.getName() + " failed", e);
                }
            }
        };
        // Read once into a local, so a concurrent setScheduler cannot change it between the check
        // and the use. A StubPostHead method on a HandlerScheduler jumps ahead of queued calls; on
        // any other scheduler the mark is ignored.
        Scheduler current = scheduler;
        if (current == null) {
            call.run();
        } else if (current instanceof HandlerScheduler && method.isAnnotationPresent(StubPostHead.class)) {
            ((HandlerScheduler) current).getHandler().postAtFrontOfQueue(call);
        } else {
            current.scheduleDirect(call);
        }
    }
}
