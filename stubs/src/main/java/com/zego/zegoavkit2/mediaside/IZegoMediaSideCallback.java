// Stand-in for the Zego LiveRoom / zegoavkit2 SDK, which no registry serves. The Zego cloud and
// its native engine are not rebuilt: what needs them reports failure through the same results and
// callbacks the SDK uses.
package com.zego.zegoavkit2.mediaside;

import java.nio.ByteBuffer;

public interface IZegoMediaSideCallback {
    void onRecvMediaSideInfo(String streamID, ByteBuffer data, int dataLen);
}
