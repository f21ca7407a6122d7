/*
 * NetError subtype adding no state; it passes a message or cause through.
 */
package com.lanvara.basic.error;

public class NetworkError extends NetError {
    public NetworkError(String msg) {
        super(msg);
    }

    public NetworkError(Throwable throwable) {
        super(throwable);
    }
}
