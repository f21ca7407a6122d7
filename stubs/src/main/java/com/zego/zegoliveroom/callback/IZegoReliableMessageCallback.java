// Stand-in for the Zego LiveRoom SDK's reliable-message callback (the SDK is not served by any
// registry; its engine is a native host that is not rebuilt here).
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoReliableMessage;
import com.zego.zegoliveroom.entity.ZegoReliableMessageInfo;

public interface IZegoReliableMessageCallback {
    void onRecvReliableMessage(String roomId, ZegoReliableMessage message);

    void onUpdateReliableMessageInfo(String roomId, ZegoReliableMessageInfo[] messageInfoList);
}
