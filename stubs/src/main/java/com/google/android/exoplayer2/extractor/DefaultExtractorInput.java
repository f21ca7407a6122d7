// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

/**
 * Reads an opened data source from the given position on. Nothing is peeked here, so resetting
 * the peek position changes nothing.
 */
public final class DefaultExtractorInput implements ExtractorInput {
    private final DataSource dataSource;
    private long position;

    /**
     * The length is dropped here; ExoPlayer keeps it as the stream length.
     */
    public DefaultExtractorInput(DataSource dataSource, long position, long length) {
        this.dataSource = dataSource;
        this.position = position;
    }

    @Override
    public int read(byte[] target, int offset, int length) throws IOException {
        int read = dataSource.read(target, offset, length);
        if (read != C.RESULT_END_OF_INPUT) {
            position += read;
        }
        return read;
    }

    @Override
    public void resetPeekPosition() {
    }

    @Override
    public long getPosition() {
        return position;
    }
}
