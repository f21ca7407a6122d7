package com.liulishuo.coherence.base;

/**
 * Gives the proxy whose calls are sent on.
 */
public interface ISender<T> {
    T getProxy();
}
