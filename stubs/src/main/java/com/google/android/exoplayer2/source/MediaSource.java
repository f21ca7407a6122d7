// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.source;

import java.io.IOException;

/**
 * ExoPlayer's MediaSource has no prepareDurationUs; it reports durations through Timelines.
 */
public interface MediaSource {
    /**
     * Checks that the media can be read and returns its duration in microseconds, or
     * C.TIME_UNSET when only decoding would tell. Called on the player's playback thread.
     */
    long prepareDurationUs() throws IOException;
}
