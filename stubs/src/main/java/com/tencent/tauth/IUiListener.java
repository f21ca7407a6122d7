// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: only the members the project calls.
package com.tencent.tauth;

/**
 * Receives the answer of a QQ request: a JSONObject on completion, a UiError, or a cancel.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
