// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.C;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Keeps each key's content in one file in the cache directory, with the known content lengths in
 * an index file there.
 */
public final class SimpleCache implements Cache {
    private final File cacheDir;
    private final Properties lengths = new Properties();

    /**
     * The evictor is unused, so nothing is ever evicted; a second instance on the same folder is
     * allowed, where ExoPlayer throws IllegalStateException.
     */
    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
        File index = indexFile();
        if (index.exists()) {
            try (InputStream in = new FileInputStream(index)) {
                lengths.load(in);
            } catch (IOException e) {
                lengths.clear();
            }
        }
    }

    /** The content stays on disk; delete removes it. */
    public void release() {
    }

    public static void delete(File cacheDir, Object databaseProvider) {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        cacheDir.delete();
    }

    private File indexFile() {
        return new File(cacheDir, "cached_content_index");
    }

    @Override
    public synchronized File getContentFile(String key) {
        return new File(cacheDir, Integer.toHexString(key.hashCode()) + "_" + key.length() + ".exo");
    }

    @Override
    public synchronized long getCachedLength(String key, long position, long length) {
        long available = Math.max(0, getContentFile(key).length() - position);
        return length == C.LENGTH_UNSET ? available : Math.min(available, length);
    }

    @Override
    public synchronized long getContentLength(String key) {
        String value = lengths.getProperty(key);
        return value == null ? C.LENGTH_UNSET : Long.parseLong(value);
    }

    @Override
    public synchronized void setContentLength(String key, long length) throws IOException {
        lengths.setProperty(key, String.valueOf(length));
        try (OutputStream out = new FileOutputStream(indexFile())) {
            lengths.store(out, null);
        }
    }
}
