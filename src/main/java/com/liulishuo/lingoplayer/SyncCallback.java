/*
 * Callback signalling completion, carrying no result or error.
 */
package com.liulishuo.lingoplayer;

public interface SyncCallback {
  void onComplete();
}
