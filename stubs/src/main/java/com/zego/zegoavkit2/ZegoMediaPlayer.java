// Stand-in for the Zego LiveRoom / zegoavkit2 SDK, which no registry serves. The Zego cloud and
// its native engine are not rebuilt: what needs them reports failure through the same results and
// callbacks the SDK uses.
package com.zego.zegoavkit2;

import android.os.Handler;
import android.os.Looper;

/**
 * The media player. Without the Zego engine nothing can be decoded, so starting playback reports
 * onPlayError(ERROR_ENGINE_UNAVAILABLE) on the main thread.
 */
public final class ZegoMediaPlayer {
    public static final int ERROR_ENGINE_UNAVAILABLE = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IZegoMediaPlayerWithIndexCallback eventCallback;
    private int index;

    public void init(int playerType, int playerIndex) {
        this.index = playerIndex;
    }

    public void uninit() {
        eventCallback = null;
    }

    public void setEventWithIndexCallback(IZegoMediaPlayerWithIndexCallback callback) {
        this.eventCallback = callback;
    }

    public void setVideoPlayWithIndexCallback(IZegoMediaPlayerVideoPlayWithIndexCallback callback,
            int format) {
    }

    public void start(String path, boolean repeat) {
        final IZegoMediaPlayerWithIndexCallback callback = eventCallback;
        if (callback != null) {
            mainHandler.post(() -> callback.onPlayError(ERROR_ENGINE_UNAVAILABLE, index));
        }
    }

    public void stop() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seekTo(long millisecond) {
    }

    public void setVolume(int volume) {
    }

    public void muteLocal(boolean mute) {
    }

    public long getDuration() {
        // Always 0 here, as nothing is ever loaded; the SDK gives the loaded file's duration.
        return 0;
    }

    public long getCurrentDuration() {
        return 0;
    }
}
