package com.liulishuo.coherence.bus;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

/**
 * The Bus is a sameProcessBus.
 * In order to keep the memory safe,
 * BusStubReceiver SHOULD BE in LifeCycle scope.
 */
public class Bus extends LiveDataBus {
    private Bus() {

    }

    private static final Bus INSTANCE = new Bus();

    public static Bus getInstance() {
        return INSTANCE;
    }

    public static Bus getDefault() {
        return INSTANCE;
    }

    /**
     * senders cached by key
     */
    private final Map<String, Object> senderCache = new HashMap<>();

    /**
     * receivers registered without a LifecycleOwner, kept so that unregister can release them
     */
    private final Map<Object, BusStubReceiver> receiversByTarget = new HashMap<>();


    /**
     * Senders are proxies cached per tag and class, so repeated calls return the same instance.
     * The HashMap is not synchronized.
     */
    public <T> T getSender(String tag, Class<T> targetClass) {
        String key = BusUtils.buildKey(tag, targetClass);

        T sender = (T) senderCache.get(key);
        if (sender == null) {
            sender = new BusStubSender<T>(targetClass, tag).asInterface();
            senderCache.put(key, sender);
        }
        return sender;
    }

    public <T> T getDefaultSender(Class<T> targetClass) {
        // The default tag is the empty string, giving keys like "bus:-com.example.Foo".
        return getSender("", targetClass);
    }

    /**
     * Only receivers registered without an owner are tracked here; owner-bound ones are not
     * reached. The entry is removed from the map before removeAll.
     */
    public void unregister(Object target) {
        BusStubReceiver receiver = receiversByTarget.remove(target);
        if (receiver != null) {
            receiver.removeAll();
        }
    }

    public <T> void register(String tag, Class<T> targetClass, @Nullable LifecycleOwner owner, T target) {
        BusStubReceiver<T> receiver = new BusStubReceiver<>(targetClass, tag, owner);
        // Receivers with an owner clean up on destroy, so only ownerless ones need tracking for
        // unregister.
        if (owner == null) {
            // Registering the same target again replaces the earlier receiver here, which
            // unregister can then no longer reach.
            receiversByTarget.put(target, receiver);
        }
        receiver.addTarget(target);
    }

    public <T> void register(Class<T> targetClass, LifecycleOwner owner, T target) {
        register("", targetClass, owner, target);
    }

    public <T> void register(Class<T> targetClass, T target) {
        register("", targetClass, null, target);
    }

    public <T> void register(String tag, Class<T> targetClass, T target) {
        register(tag, targetClass, null, target);
    }
}
