/*
 * Builds its layout in code: a SurfaceView inside an AspectRatioFrameLayout fills the view, and a
 * PlaybackControlView sits on top. The surface callbacks and setPlayer together keep the attached
 * player's video surface in step. The player gets the surface whenever one exists and loses it
 * when the surface is destroyed or the player is replaced.
 */
package com.liulishuo.lingoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.liulishuo.lingoplayer.LingoVideoPlayer;
import com.liulishuo.lingoplayer.R;

/**
 * Shows a LingoVideoPlayer's video on a surface, with playback controls on top.
 */
public class LingoVideoView extends FrameLayout {

    private final AspectRatioFrameLayout contentFrame;
    private final SurfaceView surfaceView;
    private final PlaybackControlView controlView;
    private LingoVideoPlayer player;

    public LingoVideoView(Context context) {
        this(context, null);
    }

    public LingoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    // The surface can appear before or after a player is set; this covers the case
                    // where the player came first.
                    player.setVideoSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    // Clearing the surface here keeps the player from drawing into a surface that
                    // is going away.
                    player.setVideoSurface(null);
                }
            }
        });
        contentFrame = new AspectRatioFrameLayout(context);
        contentFrame.setId(R.id.exo_content_frame);
        contentFrame.addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controlView = new PlaybackControlView(context);
        // Added after the content frame, so the controls are drawn over the video.
        addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public LingoVideoPlayer getPlayer() {
        return player;
    }

    /**
     * The previous player loses the surface; null leaves the view without a player.
     */
    public void setPlayer(LingoVideoPlayer player) {
        // Setting the same player again is a no-op, so its surface is not cleared and set again.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.setVideoSurface(null);
        }
        this.player = player;
        // The surface is handed over only if it already exists; otherwise surfaceCreated does it
        // later.
        if (player != null && surfaceView.getHolder().getSurface().isValid()) {
            player.setVideoSurface(surfaceView.getHolder().getSurface());
        }
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }

    public void setResizeMode(@AspectRatioFrameLayout.ResizeMode int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    public void setSwitchFullScreenHandler(PlaybackControlView.SwitchFullScreenHandler handler) {
        controlView.setSwitchFullScreenHandler(handler);
    }
}
