/*
 * Message-only NetError subtype; being unchecked, callers need not declare it.
 */
package com.lanvara.basic.error;

public class AuthFailureError extends NetError {

    public AuthFailureError(String msg) {
        super(msg);
    }
}
