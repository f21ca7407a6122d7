// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.drm.DrmInitData;

import java.util.Collections;
import java.util.List;

public final class Format {
    public static final int NO_VALUE = -1;

    public final String id;
    public final String sampleMimeType;
    public final List<byte[]> initializationData;
    public final int channelCount;
    public final int sampleRate;
    public final int pcmEncoding;
    public final int selectionFlags;
    public final String language;
    public final DrmInitData drmInitData;

    private Format(String id, String sampleMimeType, List<byte[]> initializationData,
            int channelCount, int sampleRate, int pcmEncoding, int selectionFlags, String language,
            DrmInitData drmInitData) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.initializationData = initializationData == null
                ? Collections.<byte[]>emptyList() : initializationData;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.pcmEncoding = pcmEncoding;
        this.selectionFlags = selectionFlags;
        this.language = language;
        this.drmInitData = drmInitData;
    }

    public static Format createTextSampleFormat(String id, String sampleMimeType,
            int selectionFlags, String language) {
        return new Format(id, sampleMimeType, null, NO_VALUE, NO_VALUE, NO_VALUE, selectionFlags,
                language, null);
    }

    public static Format createAudioSampleFormat(String id, String sampleMimeType, String codecs,
            int bitrate, int maxInputSize, int channelCount, int sampleRate, int pcmEncoding,
            List<byte[]> initializationData, DrmInitData drmInitData, int selectionFlags,
            String language) {
        // codecs, bitrate and maxInputSize are dropped here, while ExoPlayer's Format keeps them
        // as fields.
        return new Format(id, sampleMimeType, initializationData, channelCount, sampleRate,
                pcmEncoding, selectionFlags, language, drmInitData);
    }
}
