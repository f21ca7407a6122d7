// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class SingleSampleMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final long durationUs;

    public SingleSampleMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Format format,
            long durationUs) {
        // The format is ignored here; ExoPlayer uses it as the track's format.
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.durationUs = durationUs;
    }

    @Override
    public long prepareDurationUs() throws IOException {
        ExtractorMediaSource.readStart(dataSourceFactory, uri);
        return durationUs;
    }
}
