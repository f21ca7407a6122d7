/*
 * Unchecked base for network errors; the Throwable constructor accepts null, giving null message
 * and cause.
 */
package com.lanvara.basic.error;

public class NetError extends RuntimeException {
    public NetError(String msg) {
        super(msg);
    }

    public NetError(Throwable throwable) {
        super(throwable == null ? null : throwable.getMessage(), throwable);
    }
}
