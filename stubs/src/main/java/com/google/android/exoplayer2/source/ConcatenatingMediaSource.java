// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;

import java.io.IOException;

/**
 * Plays its sources one after another: the duration is their sum, unknown if any is unknown.
 */
public final class ConcatenatingMediaSource implements MediaSource {
    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    @Override
    public long prepareDurationUs() throws IOException {
        long totalUs = 0;
        for (MediaSource source : mediaSources) {
            long durationUs = source.prepareDurationUs();
            totalUs = totalUs == C.TIME_UNSET || durationUs == C.TIME_UNSET
                    ? C.TIME_UNSET : totalUs + durationUs;
        }
        return totalUs;
    }
}
