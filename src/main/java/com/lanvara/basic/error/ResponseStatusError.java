/*
 * Network error carrying a response status and raw data string, with the failure message as the
 * exception message.
 */
package com.lanvara.basic.error;

public class ResponseStatusError extends NetError {

    private int mStatus;
    private String mData;

    public ResponseStatusError(int status, String failMsg, String data) {
        super(failMsg);
        mStatus = status;
        mData = data;
    }

    public String getData() {
        return mData;
    }

    public int getStatus() {
        return mStatus;
    }
}
