// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSessionManager;

public abstract class BaseRenderer implements Renderer {
    private final int trackType;

    public BaseRenderer(int trackType) {
        this.trackType = trackType;
    }

    @Override
    public final int getTrackType() {
        return trackType;
    }

    @Override
    public int supportsMixedMimeTypeAdaptation() throws ExoPlaybackException {
        return ADAPTIVE_NOT_SEAMLESS;
    }

    @Override
    public void handleMessage(int messageType, Object payload) throws ExoPlaybackException {
    }

    protected static boolean supportsFormatDrm(DrmSessionManager<?> drmSessionManager,
            DrmInitData drmInitData) {
        return drmInitData == null
                || (drmSessionManager != null && drmSessionManager.canAcquireSession(drmInitData));
    }
}
