// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.upstream;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class ByteArrayDataSource extends StreamDataSource {
    private final byte[] data;

    public ByteArrayDataSource(byte[] data) {
        // Empty data is accepted here; ExoPlayer throws IllegalArgumentException for it.
        this.data = data;
    }

    @Override
    protected InputStream openStream(DataSpec dataSpec) {
        return new ByteArrayInputStream(data);
    }
}
