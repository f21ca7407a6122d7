// Stand-in for the Zego LiveRoom SDK's get-result callback (SDK not served by any registry).
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoReliableMessage;

public interface IZegoGetReliableMessageCallback {
    void onGetReliableMessage(int errorCode, String roomId, ZegoReliableMessage[] messages);
}
