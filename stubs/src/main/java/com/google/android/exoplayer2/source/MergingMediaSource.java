// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;

import java.io.IOException;

/**
 * Plays its sources at the same time: the duration is the longest known one.
 */
public final class MergingMediaSource implements MediaSource {
    private final MediaSource[] mediaSources;

    public MergingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    @Override
    public long prepareDurationUs() throws IOException {
        long longestUs = C.TIME_UNSET;
        for (MediaSource source : mediaSources) {
            longestUs = Math.max(longestUs, source.prepareDurationUs());
        }
        return longestUs;
    }
}
