/*
 * Decides whether Request tries again. Below the attempt limit and when not cancelled, a failure
 * is retried if it matches a registered retryable class. Otherwise it is retried unless it matches
 * a non-retryable one, so with nothing registered every failure under the limit is retried.
 */
package com.liulishuo.dmp.network;

import java.util.HashSet;

class RetryHandler {

    private static final HashSet<Class<?>> retryableExceptions = new HashSet<>();
    private static final HashSet<Class<?>> nonRetryableExceptions = new HashSet<>();

    static void registerRetryable(Class<?> cls) {
        retryableExceptions.add(cls);
    }

    static void registerNonRetryable(Class<?> cls) {
        nonRetryableExceptions.add(cls);
    }

    public static boolean shouldRetry(Exception exception, int retryCount, Request request) {

        if (retryCount < request.getMaxRetries() && !request.isCancelled()) {
            if (matchesAny(retryableExceptions, exception)) {
                return true;
            } else return !matchesAny(nonRetryableExceptions, exception);
        } else return false;
    }


    protected static boolean matchesAny(HashSet<Class<?>> set, Throwable throwable) {
        for (Class<?> cls : set) {
            // isInstance matches subclasses too, so registering IOException also covers
            // SocketTimeoutException.
            if (cls.isInstance(throwable)) return true;
        }
        return false;
    }

}
