/*
 * Lifecycle observer that runs a given action on ON_DESTROY and ignores every other event.
 */
package com.liulishuo.coherence.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Runs the action once when the owner is destroyed.
 */
public class DestroyListener implements LifecycleEventObserver {
    private final Runnable onDestroy;

    public DestroyListener(Runnable onDestroy) {
        this.onDestroy = onDestroy;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Unregisters before running the action, so the lifecycle drops its reference to this
            // listener and the action cannot fire a second time.
            source.getLifecycle().removeObserver(this);
            onDestroy.run();
        }
    }
}
