/*
 * Reports an outcome through two callbacks: a result string on success, or an int code with a
 * message on error.
 */
package com.lanvara.sdk.base;

public interface WifiConfigListener {
    void onSuccess(String result);
    void onError(int errCode, String errStr);
}
