// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.audio;

import java.nio.ByteBuffer;

public interface AudioProcessor {
    boolean configure(int sampleRateHz, int channelCount, int encoding);

    boolean isActive();

    void queueInput(ByteBuffer buffer);

    ByteBuffer getOutput();

    void flush();

    void reset();
}
