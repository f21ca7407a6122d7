// Stand-in for the Zego LiveRoom / zegoavkit2 SDK, which no registry serves. The Zego cloud and
// its native engine are not rebuilt: what needs them reports failure through the same results and
// callbacks the SDK uses.
package com.zego.zegoavkit2.mediaside;

import java.nio.ByteBuffer;

/**
 * Side information sent along the published stream. Without the Zego engine no stream is
 * published, so nothing is sent and the callback set here is never called.
 */
public final class ZegoMediaSideInfo {
    public void setMediaSideFlags(boolean start, boolean onlyAudioPublish, int channelIndex) {
    }

    public void setZegoMediaSideCallback(IZegoMediaSideCallback callback) {
    }

    public void sendMediaSideInfo(ByteBuffer data, int dataLen, boolean packet) {
    }
}
