// Stand-in for the Zego LiveRoom SDK's send-result callback (SDK not served by any registry).
package com.zego.zegoliveroom.callback;

public interface IZegoSendReliableMessageCallback {
    void onSendReliableMessage(int errorCode, String roomId, String type, long seq);
}
