/*
 * Start failure that may carry the native error code and message; the one-argument form leaves
 * them as 0 and null.
 */
package com.liulishuo.lingoscorer;

public class StartScoreException extends ScorerException {

    private int errorCode;
    private String errorMsg;

    public StartScoreException(String detailMessage) {
        super(detailMessage);
    }

    public StartScoreException(String detailMessage, int errorCode, String errorMsg) {
        super(formatMessage(detailMessage,errorCode,errorMsg));
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    private static String formatMessage(String detailMessage, int errorCode, String errorMsg) {
        // For example, ("native start error", 7, "x") gives "native start error [ errorCode is: 7;
        // errorMsg is: x]".
        return detailMessage + " [ errorCode is: " + errorCode + "; errorMsg is: " + errorMsg + "]";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
