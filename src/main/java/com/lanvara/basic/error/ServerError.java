/*
 * Message-only NetError subtype with no added state or cause constructor.
 */
package com.lanvara.basic.error;

public class ServerError extends NetError {
    public ServerError(String msg) {
        super(msg);
    }
}
