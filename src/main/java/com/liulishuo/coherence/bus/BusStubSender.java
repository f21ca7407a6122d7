/*
 * Publishes stub data in-process by setting it on the LiveDataBus observable keyed by tag and
 * target class, the key that BusStubReceiver instances with the same tag and class observe.
 */
package com.liulishuo.coherence.bus;

import com.liulishuo.coherence.base.Stub;
import com.liulishuo.coherence.base.StubSender;

public class BusStubSender<T> extends StubSender<T> {
    private final String tag;

    public BusStubSender(Class<T> targetClass, String tag) {
        super(targetClass);
        this.tag = tag;
    }

    @Override
    public void send(Stub.StubData stubData) {
        String key = BusUtils.buildKey(tag, targetClass);
        LiveDataBus.Observable observable = LiveDataBus.get().getRawObservable(key);
        observable.setValue(stubData);
    }
}
