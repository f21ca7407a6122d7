/*
 * Holds one XPlatformPlugin for the process, created on first request with double-checked locking
 * on the volatile field.
 */
package com.liulishuo.sprout.flutter;

import com.idlefish.flutterboost.XPlatformPlugin;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

class SproutBoostViewUtils {

  private SproutBoostViewUtils() {
  }

  // lazily created shared plugin instance
  private volatile static XPlatformPlugin instance = null;

  /**
   * Only the first caller's channel is used; later calls get the same plugin whatever s they pass.
   */
  public static XPlatformPlugin getPlugin(PlatformChannel s) {

    if (instance == null) {
      synchronized (SproutBoostViewUtils.class) {
        if (instance == null) {
          instance = new XPlatformPlugin(s);
        }
      }
    }
    return instance;
  }
}
