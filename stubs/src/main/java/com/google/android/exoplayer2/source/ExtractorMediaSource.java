// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * Media read from a URI. Preparing opens it and reads its first bytes; without decoding, its
 * duration stays unknown.
 */
public final class ExtractorMediaSource implements MediaSource {
    public interface EventListener {
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            ExtractorsFactory extractorsFactory, Handler eventHandler, EventListener eventListener) {
        this(uri, dataSourceFactory, extractorsFactory, eventHandler, eventListener, null);
    }

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            ExtractorsFactory extractorsFactory, Handler eventHandler, EventListener eventListener,
            String customCacheKey) {
        // The extractors factory, handler, listener and cache key are ignored here, unlike in
        // ExoPlayer.
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public long prepareDurationUs() throws IOException {
        readStart(dataSourceFactory, uri);
        return C.TIME_UNSET;
    }

    static void readStart(DataSource.Factory factory, Uri uri) throws IOException {
        DataSource dataSource = factory.createDataSource();
        if (dataSource == null) {
            throw new IOException("no data source for " + uri);
        }
        try {
            dataSource.open(new DataSpec(uri));
            dataSource.read(new byte[16], 0, 16);
        } finally {
            dataSource.close();
        }
    }
}
