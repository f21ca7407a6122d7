// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.audio;

import android.os.Handler;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.Decoder;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;

/**
 * An audio renderer whose subclass supplies the decoder; nothing is decoded here.
 */
public abstract class SimpleDecoderAudioRenderer extends BaseRenderer {
    private final DrmSessionManager<ExoMediaCrypto> drmSessionManager;
    private final AudioSink audioSink;

    public SimpleDecoderAudioRenderer(Handler eventHandler,
            AudioRendererEventListener eventListener,
            DrmSessionManager<ExoMediaCrypto> drmSessionManager,
            boolean playClearSamplesWithoutKeys, AudioSink audioSink) {
        super(C.TRACK_TYPE_AUDIO);
        this.drmSessionManager = drmSessionManager;
        this.audioSink = audioSink;
    }

    @Override
    public final int supportsFormat(Format format) throws ExoPlaybackException {
        return supportsFormatInternal(drmSessionManager, format);
    }

    protected abstract int supportsFormatInternal(
            DrmSessionManager<ExoMediaCrypto> drmSessionManager, Format format);

    protected final boolean supportsOutput(int channelCount, int encoding) {
        return audioSink.supportsOutput(channelCount, encoding);
    }

    protected abstract Decoder<?, ?, ?> createDecoder(
            Format format, ExoMediaCrypto mediaCrypto) throws AudioDecoderException;

    /**
     * Gives null in this stub, whereas ExoPlayer builds a 16-bit PCM output format from the input
     * format's channel count and sample rate.
     */
    protected Format getOutputFormat() {
        return null;
    }
}
