// Stand-in for the Zego LiveRoom / zegoavkit2 SDK, which no registry serves. The Zego cloud and
// its native engine are not rebuilt: what needs them reports failure through the same results and
// callbacks the SDK uses.
package com.zego.zegoavkit2.mediarecorder;

/**
 * Records the published streams to a file. Without the Zego engine, recording can't start.
 */
public final class ZegoMediaRecorder {
    public boolean startRecord(ZegoMediaRecordChannelIndex channelIndex,
            ZegoMediaRecordType recordType, String storagePath, boolean enableStatusCallback,
            int interval, ZegoMediaRecordFormat recordFormat) {
        return false;
    }

    /** Nothing is recording here, so stopping always succeeds. */
    public boolean stopRecord(ZegoMediaRecordChannelIndex channelIndex) {
        return true;
    }
}
