// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;

/**
 * Content cached per key: the bytes from the start of the content that have been written, and
 * the content's full length once known.
 */
public interface Cache {
    /** The number of cached bytes from position on, up to length (C.LENGTH_UNSET: no limit). */
    long getCachedLength(String key, long position, long length);

    /** The full content length, or C.LENGTH_UNSET while unknown. */
    long getContentLength(String key);

    void setContentLength(String key, long length) throws IOException;

    /** The file holding the key's cached bytes from position 0. */
    File getContentFile(String key);
}
