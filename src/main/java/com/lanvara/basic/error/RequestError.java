/*
 * NetError subtype holding only a message, with no cause constructor.
 */
package com.lanvara.basic.error;

public class RequestError extends NetError {

    public RequestError(String msg) {
        super(msg);
    }
}
