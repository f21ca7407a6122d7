/*
 * NetError subtype with message and cause constructors; a cause also supplies its message.
 */
package com.lanvara.basic.error;

public class TimeoutError extends NetError {
    public TimeoutError(String msg) {
        super(msg);
    }

    public TimeoutError(Throwable throwable) {
        super(throwable);
    }
}
