/*
 * Runs a given Runnable when an observed lifecycle reaches one chosen event. Once this is added as
 * an observer, each handler is tied to one lifecycle event and returns at once unless that event
 * is the target, so only the matching handler runs the task. The observer is never removed here,
 * so the task runs again each time the event repeats.
 */
package com.liulishuo.sprout.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 监听当前 activity 的生命周期, 并进行操作
 */
public class ActivityLifeListener implements LifecycleObserver {
    private final Runnable runnable;
    private Event targetEvent;

    public ActivityLifeListener(Event event, Runnable runnable) {
        this.runnable = runnable;
        targetEvent = event;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        if(targetEvent != Event.ON_DESTROY) {
            return;
        }
        run();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onAny() {
        if(targetEvent != Event.ON_ANY) {
            return;
        }
        run();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        if(targetEvent != Event.ON_CREATE) {
            return;
        }
        run();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        if(targetEvent != Event.ON_PAUSE) {
            return;
        }
        run();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        if(targetEvent != Event.ON_RESUME) {
            return;
        }
        run();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        if(targetEvent != Event.ON_START) {
            return;
        }
        run();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        if(targetEvent != Event.ON_STOP) {
            return;
        }
        run();
    }

    /**
     * A null runnable turns every event into a no-op.
     */
    private void run() {
        if (null == runnable) {
            return;
        }
        runnable.run();
    }
}
