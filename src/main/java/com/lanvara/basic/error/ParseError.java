/*
 * NetError subtype with no extra fields, built from a message or a wrapped cause.
 */
package com.lanvara.basic.error;

public class ParseError extends NetError {
    public ParseError(String msg) {
        super(msg);
    }

    public ParseError(Throwable throwable) {
        super(throwable);
    }
}
