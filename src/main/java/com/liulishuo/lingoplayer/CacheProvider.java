package com.liulishuo.lingoplayer;

import com.google.android.exoplayer2.upstream.cache.Cache;

/**
 * Supplies the Cache instance to whoever needs one.
 */
public interface CacheProvider {
    Cache getCache();
}
