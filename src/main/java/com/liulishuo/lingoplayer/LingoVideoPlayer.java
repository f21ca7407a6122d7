/*
 * Video player built on LingoPlayer with no audio processor provider of its own, so the renderers
 * factory falls back to the global one. A playback listener gives up audio focus whenever playback
 * stops wanting to play, ends or fails, and focus loss pauses playback. Its LifecycleHandler
 * pauses on ON_PAUSE while saving position and play state, restores them on ON_RESUME by preparing
 * again or restarting, and stops and releases on ON_DESTROY. setFrameRenderer hands a frame
 * renderer to each video renderer through player messages.
 */
package com.liulishuo.lingoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.view.Surface;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.liulishuo.lingoplayer.ffmpeg.IFFmpegFrameRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * For handling video playback.
 */
public class LingoVideoPlayer extends LingoPlayer {

  class LifecycleHandler implements LifecycleObserver {
    /**
     * Starts true, so a resume that comes with no earlier pause starts playback.
     */
    private boolean wasPlaying = true;
    private long positionMs = 0;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
      LingoVideoPlayer.this.stop();
      LingoVideoPlayer.this.release();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
      // Read before pause so the saved state is what the user last saw.
      positionMs = LingoVideoPlayer.this.player.getCurrentPosition();
      wasPlaying = LingoVideoPlayer.this.player.getPlayWhenReady();
      LingoVideoPlayer.this.pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
      if (LingoVideoPlayer.this.uri != null) {
        // An idle player, for example after stop(true) or an error, is prepared again from the
        // saved point: paused at 12000 ms while playing gives prepare(uri, true, 12000).
        if (LingoVideoPlayer.this.player.getPlaybackState() == Player.STATE_IDLE) {
          prepare(LingoVideoPlayer.this.uri, wasPlaying, positionMs);
        } else {
          // An ended player goes back to 0 so that start replays from the beginning.
          if (LingoVideoPlayer.this.player.getPlaybackState() == Player.STATE_ENDED) {
            LingoVideoPlayer.this.seekTo(0);
          }
          if (wasPlaying) {
            LingoVideoPlayer.this.start();
          } else {
            LingoVideoPlayer.this.pause();
          }
        }
      }
    }
  }

  private IFFmpegFrameRenderer frameRenderer;

  public LingoVideoPlayer(Context context) {
    this(context, LingoPlayerConfig.getCodecType() == LingoPlayerConfig.CodecType.SoftWare);
  }

  public LingoVideoPlayer(Context context, boolean preferSoftwareDecoder) {
    super(context, null, preferSoftwareDecoder);
    this.player.addListener(new PlaybackListener() {
      @Override
      public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        super.onPlayerStateChanged(playWhenReady, playbackState);
        // Focus is given up whenever playWhenReady turns false or playback reaches its end.
        if (!playWhenReady || playbackState == Player.STATE_ENDED) {
          abandonAudioFocus();
        }
      }

      @Override
      public void onPlayerError(ExoPlaybackException error) {
        super.onPlayerError(error);
        abandonAudioFocus();
      }
    });
  }

  @Override
  public void bindToLifecycle(Lifecycle lifecycle) {
    // Only this one-argument overload is overridden; calling bindToLifecycle(lifecycle, null)
    // still installs the base LifecycleHandler, which only releases.
    super.bindToLifecycle(lifecycle, new LifecycleHandler());
  }

  public Timeline getCurrentTimeline() {
    return this.player.getCurrentTimeline();
  }

  public int getCurrentPeriodIndex() {
    return this.player.getCurrentPeriodIndex();
  }

  public Player.VideoComponent getVideoComponent() {
    return this.player.getVideoComponent();
  }

  public Player.TextComponent getTextComponent() {
    return this.player.getTextComponent();
  }


  public TrackSelectionArray getCurrentTrackSelections() {
    return this.player.getCurrentTrackSelections();
  }

  public int getRendererType(int index) {
    return this.player.getRendererType(index);
  }

  public ExoPlaybackException getPlaybackError() {
    return this.player.getPlaybackError();
  }

  @Override
  protected void onAudioFocusChange(int focusChange) {
    // Ducking losses are not handled here; pause also gives up focus.
    if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
      pause();
    }
  }

  public void setVideoSurface(Surface surface) {
    this.player.setVideoSurface(surface);
  }

  public void setFrameRenderer(@Nullable IFFmpegFrameRenderer renderer) {
    // Each renderer whose track type is video gets its own message, and all are sent before any
    // wait.
    Renderer[] rs = this.player.getRenderers();
    List<PlayerMessage> messages = new ArrayList<>();
    for (Renderer r : rs) {
      if (r.getTrackType() == C.TRACK_TYPE_VIDEO) {
        // Message type 10000 hands the frame renderer to the video renderer.
        messages.add(this.player.createMessage(r).setType(10000).setPayload(renderer).send());
      }
    }

    // Waits for delivery only when a different renderer was set before; the first call, or passing
    // the same renderer again, returns without waiting.
    if (frameRenderer != null && frameRenderer != renderer) {
      try {
        for (PlayerMessage message : messages) {
          message.blockUntilDelivered();
        }
      } catch (InterruptedException e) {
        // An interrupt ends the wait early, and the flag is set again for callers.
        Thread.currentThread().interrupt(); // Restore the interrupted status.
      }
    }

    this.frameRenderer = renderer;
  }

}
