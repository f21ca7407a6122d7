/*
 * Delivers stub data posted on the in-process LiveDataBus to targets, observing the key built from
 * tag and target class, which is the same key BusStubSender posts under. Every constructor
 * subscribes at once. With a lifecycle owner, observation follows that owner and a DestroyListener
 * wrapping onOwnerDestroyed is added to its lifecycle. Without one, the observer stays attached
 * until onOwnerDestroyed is called.
 */
package com.liulishuo.coherence.bus;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.liulishuo.coherence.base.DestroyListener;
import com.liulishuo.coherence.base.Stub;
import com.liulishuo.coherence.base.ThreadReceiver;

import io.reactivex.Scheduler;

public class BusStubReceiver<T> extends ThreadReceiver<T> {
    private final String tag;

    public BusStubReceiver(Class<T> targetClass, String tag, @Nullable LifecycleOwner owner) {
        super(targetClass);
        this.tag = tag;
        subscribe(owner);
    }

    public BusStubReceiver(Class<T> targetClass, T target, String tag, @Nullable LifecycleOwner owner) {
        super(targetClass, target);
        this.tag = tag;
        subscribe(owner);
    }

    public BusStubReceiver(Class<T> targetClass, @Nullable Scheduler scheduler, String tag, @Nullable LifecycleOwner owner) {
        super(targetClass, scheduler);
        this.tag = tag;
        subscribe(owner);
    }

    public BusStubReceiver(Class<T> targetClass, T target, @Nullable Scheduler scheduler, String tag, @Nullable LifecycleOwner owner) {
        super(targetClass, target, scheduler);
        this.tag = tag;
        subscribe(owner);
    }

    /**
     * A single observer instance is kept, so that removeObserver detaches exactly the one that
     * subscribe added.
     */
    private final Observer<Stub.StubData> observer = this::receive;

    private void subscribe(@Nullable LifecycleOwner owner) {
        LiveDataBus.Observable observable = LiveDataBus.get().getObservable(BusUtils.buildKey(tag, targetClass), Stub.StubData.class);
        if (owner != null) {
            observable.observe(owner, observer);
            DestroyListener destroyListener = new DestroyListener(this::onOwnerDestroyed);
            owner.getLifecycle().addObserver(destroyListener);
        } else {
            //with out life cycle owner, will receive forever. onOwnerDestroyed should be called by user.
            observable.observeForever(observer);
        }
    }


    /**
     * call this method to avoid event leak caused by LiveDataBus
     */
    public void onOwnerDestroyed() {
        removeAll();
        // The observable is looked up again with the same key as in subscribe; if tag or
        // targetClass changed, a different observable would be reached and the observer would stay
        // attached.
        LiveDataBus.Observable observable = LiveDataBus.get().getObservable(BusUtils.buildKey(tag, targetClass), Stub.StubData.class);
        observable.removeObserver(observer);
    }
}
