package com.liulishuo.lingoplayer;

/**
 * Receives written audio bytes with the channel count and bytes per sample needed to read them.
 */
public interface AudioSinkBytesWrittenListener {
    void onBytesWritten(int channelCount, int targetBytes, byte[] bytes, int bytesPerSample);
}
