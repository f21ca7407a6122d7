package com.liulishuo.lingoplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.liulishuo.thanos.user.behavior.HookActionEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Play, pause and stop control bound to a LingoPlayer. Several views may share one player, and
 * each shows pause only for its own URI.
 */
public class AudioPlayerView extends FrameLayout {
    private final ComponentListener componentListener = new ComponentListener();
    private LingoPlayer player;

    private ControlDispatcher controlDispatcher;
    private final View playButton;
    private final View pauseButton;
    private final View stopButton;
    private Uri uri;
    private PlaybackPreparer playbackPreparer;


    public AudioPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public AudioPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        controlDispatcher = new DefaultControlDispatcher();

        int controllerLayoutId = R.layout.view_audio_player_control;

        // The controller_layout_id attribute replaces the default layout. The TypedArray is
        // recycled even if reading it fails.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AudioPlayerView, 0, 0);

            try {
                controllerLayoutId = a.getResourceId(R.styleable.AudioPlayerView_controller_layout_id, controllerLayoutId);

            } finally {
                a.recycle();
            }
        }

        LayoutInflater.from(context).inflate(controllerLayoutId, this);

        // Each button is optional, so a layout may leave out any of exo_play, exo_pause or
        // exo_stop.
        playButton = findViewById(R.id.exo_play);

        if (playButton != null) {
            playButton.setOnClickListener(componentListener);
        }

        pauseButton = findViewById(R.id.exo_pause);
        if (pauseButton != null) {
            pauseButton.setOnClickListener(componentListener);
        }

        stopButton = findViewById(R.id.exo_stop);
        if (stopButton != null) {
            stopButton.setOnClickListener(componentListener);
        }

    }

    public void setControlDispatcher(ControlDispatcher controlDispatcher) {
        // Passing null restores the default dispatcher, so controlDispatcher is never null.
        this.controlDispatcher = controlDispatcher == null ? new DefaultControlDispatcher() : controlDispatcher;
    }

    /**
     * Moves the listener from the old player to the new one. The same player again is a no-op.
     * Button visibility is refreshed right away, including for null.
     */
    public void setPlayer(LingoPlayer player) {
        if (this.player == player) {
            return;
        }

        if (this.player != null) {
            this.player.removeListener(componentListener);
        }

        this.player = player;


        if (player != null) {
            player.addListener(componentListener);
        }
        updateButtonVisibility();
    }

    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
        this.playbackPreparer = playbackPreparer;
    }

    private boolean isPlaying() {
        return player != null && player.getPlaybackState() != Player.STATE_ENDED
                && player.getPlaybackState() != Player.STATE_IDLE
                && player.getPlayWhenReady();
    }


    /**
     * With a URI set on the view, it only counts as playing when the player holds that same URI.
     * Without one, the player state alone decides.
     */
    private void updateButtonVisibility() {
        boolean isPlaying = isPlaying();
        if (uri != null && player != null) {
            isPlaying &= uri.equals(player.uri);
        }

        if (playButton != null) {
            playButton.setVisibility(isPlaying ? GONE : VISIBLE);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(isPlaying ? VISIBLE : GONE);
        }
        if (stopButton != null) {
            stopButton.setVisibility(isPlaying ? VISIBLE : GONE);
        }
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }


    public interface ControlDispatcher {
        boolean dispatchSetPlayWhenReady(LingoPlayer player, boolean playWhenReady);

        boolean dispatchStop(LingoPlayer player, boolean reset);
    }

    /**
     * Always reports the action as handled and expects a non-null player.
     */
    public static class DefaultControlDispatcher implements ControlDispatcher {

        @Override
        public boolean dispatchSetPlayWhenReady(LingoPlayer player, boolean playWhenReady) {
            if (playWhenReady) {
                player.start();
            } else {
                player.pause();
            }
            return true;
        }

        @Override
        public boolean dispatchStop(LingoPlayer player, boolean reset) {
            player.stop(reset);
            return true;
        }
    }

    private final class ComponentListener extends Player.DefaultEventListener implements OnClickListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateButtonVisibility();
        }

        private void preparePlayback() {
            if (playbackPreparer != null) {
                playbackPreparer.preparePlayback();
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // While the player holds a different URI, a click on any button prepares and starts,
            // even on pause or stop.
            if (player != null) {
                if (uri != null && !uri.equals(player.uri)) {
                    preparePlayback();
                    controlDispatcher.dispatchSetPlayWhenReady(player, true);

                } else if (v == playButton) {
                    // From IDLE the media is prepared again. From ENDED it restarts at the default
                    // position of window 0.
                    if (player.getPlaybackState() == Player.STATE_IDLE) {
                        preparePlayback();
                    } else if (player.getPlaybackState() == Player.STATE_ENDED) {
                        player.seekToWindow(0, C.TIME_UNSET);
                    }
                    controlDispatcher.dispatchSetPlayWhenReady(player, true);
                } else if (v == pauseButton) {
                    controlDispatcher.dispatchSetPlayWhenReady(player, false);

                } else if (v == stopButton) {
                    controlDispatcher.dispatchStop(player, true);

                }
            }

            // Tracking runs for every click, with or without a player.
            HookActionEvent.INSTANCE.onViewClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }
}
