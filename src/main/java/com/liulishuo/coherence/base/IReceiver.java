package com.liulishuo.coherence.base;

import io.reactivex.Scheduler;

/**
 * Replays received calls on a target, on the scheduler if one is set.
 */
public interface IReceiver<T> {
    void setTarget(T target);

    void release();

    /**
     * With ThreadReceiver, a null scheduler makes calls replay on the receiving thread.
     */
    void setScheduler(Scheduler scheduler);
}
