/*
 * Listener that receives one Stats object through onPlaybackStats.
 */
package com.liulishuo.lingoplayer;

/**
 * @see Stats
 */
public interface PlayerAnalyticsListener {
  void onPlaybackStats(Stats stats);
}
