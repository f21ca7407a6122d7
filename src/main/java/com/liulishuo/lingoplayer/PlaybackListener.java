/*
 * Gives every Player.EventListener callback an empty body, so a subclass overrides only the events
 * it cares about and ignores the rest.
 */
package com.liulishuo.lingoplayer;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public class PlaybackListener implements Player.EventListener {
  @Override
  public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
  }

  @Override
  public void onTracksChanged(TrackGroupArray trackGroups,
                              TrackSelectionArray trackSelections) {
  }

  @Override
  public void onLoadingChanged(boolean isLoading) {
  }

  @Override
  public void onShuffleModeEnabledChanged(boolean enabled) {
  }

  /**
   * playbackState is one of the Player.STATE_* constants. Media is actually advancing only when
   * playWhenReady is true and the state is STATE_READY.
   */
  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
  }

  @Override
  public void onRepeatModeChanged(int repeatMode) {
  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
  }

  /**
   * Empty here, so playback errors are dropped unless a subclass overrides this callback.
   */
  @Override
  public void onPlayerError(ExoPlaybackException error) {
  }

  @Override
  public void onPositionDiscontinuity(@Player.DiscontinuityReason int reason) {
  }

  @Override
  public void onSeekProcessed() {
  }

}
