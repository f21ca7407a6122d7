// Stand-in for the Zego LiveRoom / zegoavkit2 SDK, which no registry serves. The Zego cloud and
// its native engine are not rebuilt: what needs them reports failure through the same results and
// callbacks the SDK uses.
package com.zego.zegoavkit2.videorender;

/**
 * Hands decoded frames to the app's render callback. Without the Zego engine no frame arrives.
 */
public final class ZegoExternalVideoRender {
    private ZegoExternalVideoRender() {
    }

    public static void setVideoRenderCallback(IZegoVideoRenderCallback callback) {
    }

    public static void enableVideoRender(boolean enable) {
    }

    public static boolean enableVideoRender(boolean enable, String streamID) {
        return false;
    }

    public static boolean enableVideoPreview(boolean enable, int channelIndex) {
        return false;
    }
}
