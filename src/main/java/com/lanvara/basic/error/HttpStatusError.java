/*
 * Network error for an HTTP status, keeping the code and response text apart from a formatted
 * exception message.
 */
package com.lanvara.basic.error;

import java.util.Locale;

public class HttpStatusError extends NetError {
    int mCode;
    String mMsg;

    public HttpStatusError(int code, String msg) {
        // The message is fixed here: code 404 with "x" gives {code: 404, response: x}, and setters
        // never change it.
        super(String.format(Locale.ENGLISH, "{code: %d, response: %s}", code, msg));
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }
}
