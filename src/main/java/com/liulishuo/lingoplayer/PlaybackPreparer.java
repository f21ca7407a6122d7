/*
 * One-method hook that implementers use to prepare playback.
 */
package com.liulishuo.lingoplayer;

public interface PlaybackPreparer {
  void preparePlayback();
}
