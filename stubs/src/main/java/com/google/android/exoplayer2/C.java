// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2;

public final class C {
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final long TIME_END_OF_SOURCE = Long.MIN_VALUE;
    public static final int LENGTH_UNSET = -1;
    public static final int INDEX_UNSET = -1;
    public static final int RESULT_END_OF_INPUT = -1;
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final int TRACK_TYPE_TEXT = 3;
    public static final int TRACK_TYPE_METADATA = 4;
    public static final int SELECTION_FLAG_DEFAULT = 1;
    public static final int ENCODING_PCM_16BIT = 2;
    public static final int ENCODING_PCM_24BIT = 0x80000000;
    public static final int ENCODING_PCM_32BIT = 0x40000000;
    public static final int ENCODING_PCM_FLOAT = 4;

    private C() {
    }

    /**
     * Only TIME_UNSET passes through unchanged here. ExoPlayer also keeps TIME_END_OF_SOURCE,
     * which this stub scales like any other time.
     */
    public static long msToUs(long timeMs) {
        return timeMs == TIME_UNSET ? TIME_UNSET : timeMs * 1000;
    }

    public static long usToMs(long timeUs) {
        return timeUs == TIME_UNSET ? TIME_UNSET : timeUs / 1000;
    }
}
