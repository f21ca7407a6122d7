/*
 * Base class for senders. asInterface hands out one lazily built dynamic proxy of the target
 * interface, and the subclass's send decides where each encoded call goes.
 */
package com.liulishuo.coherence.base;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Turns each call on its proxy into {@link Stub.StubData} and sends it on. Calls return nothing
 * (null, or zero/false for primitives), so the interfaces are meant to be fire-and-forget.
 */
public abstract class StubSender<T> {
    protected final Class<T> targetClass;
    private T proxy;

    public StubSender(Class<T> targetClass) {
        this.targetClass = targetClass;
    }

    public abstract void send(Stub.StubData stubData);

    @SuppressWarnings("unchecked")
    public synchronized T asInterface() {
        if (proxy == null) {
            proxy = (T) Proxy.newProxyInstance(targetClass.getClassLoader(), new Class<?>[]{targetClass},
                    (p, method, args) -> {
                        // equals, hashCode and toString run on this sender itself instead of being
                        // sent.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        // The proxy passes null args for a method with no parameters; substituting
                        // an empty array keeps StubData.of from failing.
                        send(Stub.StubData.of(method, args == null ? new Object[0] : args));
                        return defaultValue(method);
                    });
        }
        return proxy;
    }

    private static Object defaultValue(Method method) {
        Class<?> type = method.getReturnType();
        // A primitive return type needs a boxed zero, because returning null from the handler
        // would throw on unboxing.
        if (type == boolean.class) return false;
        if (type == char.class) return (char) 0;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == long.class) return 0L;
        if (type == int.class) return 0;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        return null;
    }
}
