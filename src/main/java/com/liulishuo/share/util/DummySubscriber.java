package com.liulishuo.share.util;

import rx.Subscriber;

/**
 * A Subscriber whose callbacks do nothing, so a caller overrides only the ones it needs.
 */
public class DummySubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    /**
     * Errors are swallowed; override onError to see them.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
