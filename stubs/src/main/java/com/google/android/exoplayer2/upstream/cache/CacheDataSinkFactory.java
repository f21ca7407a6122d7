// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.upstream.cache;

public final class CacheDataSinkFactory {
    private final Cache cache;
    private final long maxSize;

    public CacheDataSinkFactory(Cache cache, long maxSize) {
        this.cache = cache;
        this.maxSize = maxSize;
    }

    public CacheDataSink createDataSink() {
        return new CacheDataSink(cache, maxSize);
    }
}
