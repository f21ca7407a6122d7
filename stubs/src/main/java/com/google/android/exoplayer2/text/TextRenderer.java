// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2.text;

import android.os.Looper;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

public final class TextRenderer extends BaseRenderer {
    public TextRenderer(TextOutput output, Looper outputLooper) {
        super(C.TRACK_TYPE_TEXT);
    }

    @Override
    public int supportsFormat(Format format) {
        // Only SubRip here; ExoPlayer also takes WebVTT, TTML, SSA and others.
        return MimeTypes.APPLICATION_SUBRIP.equals(format.sampleMimeType)
                ? FORMAT_HANDLED : FORMAT_UNSUPPORTED_TYPE;
    }
}
