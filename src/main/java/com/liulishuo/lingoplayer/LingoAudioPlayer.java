package com.liulishuo.lingoplayer;

import android.content.Context;
import android.media.AudioManager;

public class LingoAudioPlayer extends LingoPlayer {

    public LingoAudioPlayer(Context context) {
        super(context, null,true);
    }

    @Override
    protected void onAudioFocusChange(int focusState) {
        // Short losses pause, and either kind of gain restarts playback. Other focus values, such
        // as loss with ducking allowed, are ignored.
        if (focusState == AudioManager.AUDIOFOCUS_LOSS) {
            // 长时间丢失焦点，停止播放
            stop();

        } else if (focusState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            pausePlayback();

        } else if (focusState == AudioManager.AUDIOFOCUS_GAIN) {
            start();

        } else if (focusState == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
            start();
        }
    }
}
