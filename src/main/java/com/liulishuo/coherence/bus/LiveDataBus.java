/*
 * Process-wide registry of named MutableLiveData channels. The first request for a key creates its
 * channel, and every later request through any of the lookup methods returns that same object.
 */
package com.liulishuo.coherence.bus;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Named LiveData channels of this process, shared by every bus instance.
 */
public class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();
    /**
     * Static, so instances of subclasses made through the protected constructor share these
     * channels with INSTANCE.
     */
    private static final Map<String, Observable<Object>> channels = new HashMap<>();

    protected LiveDataBus() {
    }

    public static LiveDataBus get() {
        return INSTANCE;
    }

    public Observable<Object> getRawObservable(String key) {
        synchronized (channels) {
            Observable<Object> observable = channels.get(key);
            if (observable == null) {
                observable = new Observable<>();
                channels.put(key, observable);
            }
            return observable;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> getObservable(String key, Class<T> type) {
        // The type is not checked: any class gets the same channel, so the caller and whoever
        // posts to it must agree on what it carries.
        return (Observable<T>) (Observable<?>) getRawObservable(key);
    }

    public Observable<Object> getChannel(String key) {
        return getRawObservable(key);
    }

    public Observable<Object> with(String key) {
        return getRawObservable(key);
    }

    public static class Observable<T> extends MutableLiveData<T> {
    }
}
