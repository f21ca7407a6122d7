/*
 * A lifecycle observer that runs its action once, on ON_DESTROY, and then stops observing.
 */
package com.liulishuo.sprout.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** Runs the action once its owner is destroyed. */
public class DestroyListener implements LifecycleEventObserver {

    private final Runnable action;

    public DestroyListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Removed first so the action runs once per registration.
            source.getLifecycle().removeObserver(this);
            action.run();
        }
    }
}
