// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;

import java.io.IOException;

public final class ClippingMediaSource implements MediaSource {
    private final MediaSource mediaSource;
    private final long startPositionUs;
    private final long endPositionUs;

    public ClippingMediaSource(MediaSource mediaSource, long startPositionUs, long endPositionUs) {
        this.mediaSource = mediaSource;
        this.startPositionUs = startPositionUs;
        this.endPositionUs = endPositionUs;
    }

    @Override
    public long prepareDurationUs() throws IOException {
        long childUs = mediaSource.prepareDurationUs();
        // TIME_END_OF_SOURCE as the end keeps the media to its own end.
        long endUs = endPositionUs == C.TIME_END_OF_SOURCE ? childUs
                : childUs == C.TIME_UNSET ? endPositionUs : Math.min(endPositionUs, childUs);
        // A start past the end gives 0 here; ExoPlayer fails with IllegalClippingException.
        return endUs == C.TIME_UNSET ? C.TIME_UNSET : Math.max(0, endUs - startPositionUs);
    }
}
