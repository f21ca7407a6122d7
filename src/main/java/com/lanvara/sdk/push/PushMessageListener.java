/*
 * Callback that PushMessageManager calls on each registered listener for every non-empty push
 * message it receives.
 */
package com.lanvara.sdk.push;

import com.lanvara.sdk.push.bean.PushMessage;

public interface PushMessageListener {
    void onReceivePushMessage(PushMessage pushMessage);
}
