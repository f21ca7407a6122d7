// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f, 1f);

    public final float speed;
    public final float pitch;

    /**
     * No range check here. ExoPlayer rejects a speed or pitch that is not above zero.
     */
    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
