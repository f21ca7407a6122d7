// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.decoder;

import java.nio.ByteBuffer;

/**
 * Comment on the class, not the method below.
 */
public class DecoderInputBuffer extends Buffer {
    public static final int BUFFER_REPLACEMENT_MODE_DISABLED = 0;
    public static final int BUFFER_REPLACEMENT_MODE_NORMAL = 1;
    public static final int BUFFER_REPLACEMENT_MODE_DIRECT = 2;

    public ByteBuffer data;
    public long timeUs;
    private final int bufferReplacementMode;

    public DecoderInputBuffer(int bufferReplacementMode) {
        this.bufferReplacementMode = bufferReplacementMode;
    }

    public void ensureSpaceForWrite(int length) {
        if (data != null && data.capacity() - data.position() >= length) {
            return;
        }
        if (bufferReplacementMode == BUFFER_REPLACEMENT_MODE_DISABLED) {
            throw new IllegalStateException("buffer too small");
        }
        int position = data == null ? 0 : data.position();
        ByteBuffer newData = bufferReplacementMode == BUFFER_REPLACEMENT_MODE_DIRECT
                ? ByteBuffer.allocateDirect(position + length) : ByteBuffer.allocate(position + length);
        if (data != null && position > 0) {
            data.flip();
            newData.put(data);
        }
        data = newData;
    }

    @Override
    public void clear() {
        super.clear();
        if (data != null) {
            data.clear();
        }
    }
}
