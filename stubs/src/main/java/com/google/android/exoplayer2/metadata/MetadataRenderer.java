// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.metadata;

import android.os.Looper;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

public final class MetadataRenderer extends BaseRenderer {
    public MetadataRenderer(MetadataOutput output, Looper outputLooper) {
        super(C.TRACK_TYPE_METADATA);
    }

    @Override
    public int supportsFormat(Format format) {
        // Always unsupported here; ExoPlayer handles formats its metadata decoders know.
        return FORMAT_UNSUPPORTED_TYPE;
    }
}
