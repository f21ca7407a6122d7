// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.upstream.cache;

import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;

public final class CacheUtil {
    public interface CacheKeyFactory {
        String buildCacheKey(DataSpec dataSpec);
    }

    private CacheUtil() {
    }

    /**
     * The length of the requested content (C.LENGTH_UNSET while unknown) and how many of its
     * bytes are cached.
     */
    public static Pair<Long, Long> getCached(DataSpec dataSpec, Cache cache,
            CacheKeyFactory cacheKeyFactory) {
        String key = cacheKeyFactory != null ? cacheKeyFactory.buildCacheKey(dataSpec)
                : CacheDataSource.keyOf(dataSpec);
        long requestLength = dataSpec.length;
        if (requestLength == C.LENGTH_UNSET) {
            long contentLength = cache.getContentLength(key);
            requestLength = contentLength == C.LENGTH_UNSET ? C.LENGTH_UNSET
                    : contentLength - dataSpec.position;
        }
        return Pair.create(requestLength, cache.getCachedLength(key, dataSpec.position, requestLength));
    }
}
