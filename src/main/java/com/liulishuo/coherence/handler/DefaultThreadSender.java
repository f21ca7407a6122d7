/*
 * Forwards each Stub.StubData straight to the ThreadReceiver given at construction, joining a
 * StubSender proxy to an in-process receiver with no transport between them.
 */
package com.liulishuo.coherence.handler;

import com.liulishuo.coherence.base.Stub;
import com.liulishuo.coherence.base.StubSender;
import com.liulishuo.coherence.base.ThreadReceiver;

public class DefaultThreadSender<T> extends StubSender<T> {
    private final ThreadReceiver<T> receiver;

    public DefaultThreadSender(ThreadReceiver<T> receiver, Class<T> targetClass) {
        super(targetClass);
        this.receiver = receiver;
    }

    @Override
    public void send(Stub.StubData data) {
        receiver.receive(data);
    }

}
