/*
 * Carries one playback's metrics, handed to PlayerAnalyticsListener.onPlaybackStats. These are
 * time to first buffer, rebuffer count, error text, source Uri, seek count, play duration and
 * dropped frames. The only constructor sets every field, and each setter simply overwrites one
 * value without validation. Instances are mutable, so a listener that keeps one should not expect
 * it to stay fixed if other code still holds and changes it.
 */
package com.liulishuo.lingoplayer;

import android.net.Uri;

public class Stats {
  private long firstBufferMs = -1;
  private int reBufferingCount = 0;
  private String error;
  private Uri uri;
  private int seekCount = 0;

  private long playDurationMs = 0;
  private int droppedFrameCount = 0;

  /**
   * Arguments are stored as given, with no range or null checks.
   */
  public Stats(long firstBufferMs,
               int reBufferingCount,
               String error,
               Uri uri,
               int seekCount,
               long playDurationMs,
               int droppedFrameCount) {
    this.firstBufferMs = firstBufferMs;
    this.reBufferingCount = reBufferingCount;
    this.error = error;
    this.uri = uri;
    this.seekCount = seekCount;
    this.playDurationMs = playDurationMs;
    this.droppedFrameCount = droppedFrameCount;
  }

  public void setSeekCount(int seekCount) {
    this.seekCount = seekCount;
  }

  public int getSeekCount() {
    return seekCount;
  }

  public long getFirstBufferMs() {
    return firstBufferMs;
  }

  public void setFirstBufferMs(long firstBufferMs) {
    this.firstBufferMs = firstBufferMs;
  }

  public int getReBufferingCount() {
    return reBufferingCount;
  }

  public void setReBufferingCount(int reBufferingCount) {
    this.reBufferingCount = reBufferingCount;
  }

  public String getError() {
    return error;
  }

  public void setError(String error) {
    this.error = error;
  }

  public Uri getUri() {
    return uri;
  }

  public void setUri(Uri uri) {
    this.uri = uri;
  }

  public long getPlayDurationMs() {
    return playDurationMs;
  }

  public void setPlayDurationMs(long playDurationMs) {
    this.playDurationMs = playDurationMs;
  }

  public int getDroppedFrameCount() {
    return droppedFrameCount;
  }

  public void setDroppedFrameCount(int droppedFrameCount) {
    this.droppedFrameCount = droppedFrameCount;
  }

  @Override
  public String toString() {
    // error is wrapped in single quotes, so a null error prints as 'null'.
    return "Stats{" +
        "firstBufferMs=" + firstBufferMs +
        ", reBuffingCount=" + reBufferingCount +
        ", error='" + error + '\'' +
        ", uri=" + uri +
        ", seekCount=" + seekCount +
        ", playDurationMs=" + playDurationMs +
        ", droppedFrameCount=" + droppedFrameCount +
        '}';
  }
}
