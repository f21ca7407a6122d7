// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Appends bytes to a key's cached content, up to maxSize bytes in all.
 */
public final class CacheDataSink {
    private final Cache cache;
    private final long maxSize;
    private OutputStream out;
    private long size;

    public CacheDataSink(Cache cache, long maxSize) {
        this.cache = cache;
        this.maxSize = maxSize;
    }

    void open(String key) throws IOException {
        File file = cache.getContentFile(key);
        size = file.length();
        out = new FileOutputStream(file, true);
    }

    void write(byte[] buffer, int offset, int length) throws IOException {
        // Drops bytes past maxSize; ExoPlayer's sink starts a new cache file there instead.
        int allowed = (int) Math.max(0, Math.min(length, maxSize - size));
        if (allowed > 0) {
            out.write(buffer, offset, allowed);
            size += allowed;
        }
    }

    void close() throws IOException {
        if (out != null) {
            out.close();
            out = null;
        }
    }
}
