package com.liulishuo.ums.common;

/**
 * The outcome of one request: status 0 for a 2xx answer, the HTTP code for any other answer, and
 * -1 when no answer came.
 */
public class HttpResult {

    /**
     * A success status is 0, not 200, so callers must test against 0. A status of -1 means no
     * answer came.
     */
    private final int status;
    private final String body;

    public HttpResult(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public String getBody() {
        return body;
    }
}
