// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;

/**
 * Reads from the cache what it holds; otherwise reads from upstream, writing what is read from
 * the current end of the cached bytes on into the cache.
 */
public final class CacheDataSource implements DataSource {
    public static final int FLAG_BLOCK_ON_CACHE = 1;

    public interface EventListener {
    }

    private final Cache cache;
    private final DataSource upstream;
    private final DataSource cacheRead;
    private final CacheDataSink cacheWrite;
    private DataSource current;
    private boolean writing;
    private String key;

    public CacheDataSource(Cache cache, DataSource upstream, DataSource cacheRead,
            CacheDataSink cacheWrite) {
        this.cache = cache;
        this.upstream = upstream;
        this.cacheRead = cacheRead;
        this.cacheWrite = cacheWrite;
    }

    static String keyOf(DataSpec dataSpec) {
        return dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        key = keyOf(dataSpec);
        long totalLength = cache.getContentLength(key);
        long cached = cache.getCachedLength(key, dataSpec.position, C.LENGTH_UNSET);
        // Picks one source per open: the cache only if it holds everything from position to the
        // end, else upstream; ExoPlayer's switches span by span.
        if (totalLength != C.LENGTH_UNSET && dataSpec.position + cached >= totalLength) {
            current = cacheRead;
            writing = false;
            cacheRead.open(new DataSpec(Uri.fromFile(cache.getContentFile(key)), dataSpec.position,
                    dataSpec.length, null, 0));
            return dataSpec.length != C.LENGTH_UNSET ? dataSpec.length : totalLength - dataSpec.position;
        }
        current = upstream;
        long length = upstream.open(dataSpec);
        if (dataSpec.position == 0 && dataSpec.length == C.LENGTH_UNSET && length != C.LENGTH_UNSET) {
            cache.setContentLength(key, length);
        }
        // Only reads that continue the cached bytes are written, so the file stays contiguous.
        writing = cacheWrite != null && dataSpec.position == cache.getContentFile(key).length();
        if (writing) {
            cacheWrite.open(key);
        }
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read = current.read(buffer, offset, readLength);
        if (read > 0 && writing) {
            cacheWrite.write(buffer, offset, read);
        }
        return read;
    }

    @Override
    public Uri getUri() {
        return current == null ? null : current.getUri();
    }

    @Override
    public void close() throws IOException {
        try {
            if (current != null) {
                current.close();
            }
        } finally {
            current = null;
            if (writing) {
                writing = false;
                cacheWrite.close();
            }
        }
    }
}
