/*
 * Login callback: a result map on success, or cancel or error with no details.
 */
package com.liulishuo.share.model;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(HashMap<String, Object> resultMap);

    void onCancel();

    void onError();
}
