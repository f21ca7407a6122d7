// Stand-in for the qiniu 6.x Android upload SDK (not served: Maven Central has 7.x, whose API differs):
// the outcome of a request: the HTTP status (-1 when no answer came), the answer's text and the exception.
package com.qiniu.rs;

public class CallRet {
    protected final int statusCode;
    protected final String response;
    protected final Exception exception;

    public CallRet(int statusCode, String response, Exception exception) {
        this.statusCode = statusCode;
        this.response = response;
        this.exception = exception;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponse() {
        return response;
    }

    public Exception getException() {
        return exception;
    }

    public boolean ok() {
        return statusCode / 100 == 2 && exception == null;
    }

    @Override
    public String toString() {
        return "CallRet{statusCode=" + statusCode + ", response=" + response + ", exception=" + exception + "}";
    }
}
