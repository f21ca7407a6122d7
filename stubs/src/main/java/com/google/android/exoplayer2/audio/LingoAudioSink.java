// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.audio;

import com.liulishuo.lingoplayer.AudioSinkBytesWrittenListener;

/**
 * The fork's sink, which hands each written PCM buffer to a listener. Nothing is decoded here,
 * so nothing is written.
 */
public final class LingoAudioSink implements AudioSink {
    private AudioSinkBytesWrittenListener bytesWrittenListener;

    public LingoAudioSink(AudioCapabilities audioCapabilities, AudioProcessor[] audioProcessors) {
    }

    public void setBytesWrittenListener(AudioSinkBytesWrittenListener listener) {
        this.bytesWrittenListener = listener;
    }

    @Override
    public boolean supportsOutput(int channelCount, int encoding) {
        return encoding == com.google.android.exoplayer2.C.ENCODING_PCM_16BIT
                || encoding == com.google.android.exoplayer2.C.ENCODING_PCM_FLOAT;
    }
}
