// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: only the members the project calls.
package com.tencent.tauth;

/**
 * An error of a QQ request. The message is read under two names: cfw (share) and errorMessage (account SDK).
 */
public class UiError {
    public final int errorCode;
    public final String cfw;
    public final String errorMessage;
    public final String errorDetail;

    public UiError(int errorCode, String message, String errorDetail) {
        this.errorCode = errorCode;
        this.cfw = message;
        this.errorMessage = message;
        this.errorDetail = errorDetail;
    }
}
