/*
 * An IOException that carries an int error code, such as an HTTP status or an ExceptionEnum value.
 * Request throws and rewraps it during its retry loop and hands the last one to
 * ResponseHandler.onFailure.
 */
package com.liulishuo.dmp.network;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;

public class NetworkException extends IOException {

    public static final int ERROR_NULL = -100;
    private int errorCode;

    /**
     * Leaves the message null, so printStackTrace prints "ErrorMsg = null".
     */
    public NetworkException(int errorCode) {
        this.errorCode = errorCode;
    }

    public NetworkException(String details, int errorCode) {
        super(details);
        this.errorCode = errorCode;
    }

    public NetworkException(String detailMessage, Throwable throwable, int errorCode) {
        super(detailMessage, throwable);
        this.errorCode = errorCode;
    }

    public NetworkException(Throwable throwable, int errorCode) {
        super(throwable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public void printStackTrace(PrintStream s) {
        // Prefixes the trace with the code and message so logged failures show the code.
        s.println("ErrorCode = " + getErrorCode() + " ErrorMsg = " + getMessage());
        super.printStackTrace(s);
    }

    @Override
    public void printStackTrace(PrintWriter pw) {
        pw.println("ErrorCode = " + getErrorCode() + " ErrorMsg = " + getMessage());
        super.printStackTrace(pw);
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
