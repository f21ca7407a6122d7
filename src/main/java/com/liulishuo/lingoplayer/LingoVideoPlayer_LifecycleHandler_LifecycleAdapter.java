/*
 * Routes lifecycle events to LingoVideoPlayer.LifecycleHandler: ON_DESTROY to release, ON_PAUSE to
 * onPause and ON_RESUME to onResume. Catch-all calls and other events do nothing, and with a
 * MethodCallsLogger each call runs only if it approves that method.
 */
package com.liulishuo.lingoplayer;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LingoVideoPlayer_LifecycleHandler_LifecycleAdapter implements GeneratedAdapter {
  final LingoVideoPlayer.LifecycleHandler handler;

  LingoVideoPlayer_LifecycleHandler_LifecycleAdapter(LingoVideoPlayer.LifecycleHandler handlerArg) {
    this.handler = handlerArg;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("release", 1)) {
        handler.release();
      }
      return;
    }
    // A pause saves position and play state, which the later ON_RESUME branch restores.
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("onPause", 1)) {
        handler.onPause();
      }
      return;
    }
    // Resume depends on the state saved at the last ON_PAUSE, or on the defaults if none came.
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("onResume", 1)) {
        handler.onResume();
      }
      return;
    }
  }
}
