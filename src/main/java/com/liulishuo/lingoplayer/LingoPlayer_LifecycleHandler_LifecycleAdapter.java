/*
 * Calls LingoPlayer.LifecycleHandler.release on ON_DESTROY; catch-all calls and any other event do
 * nothing. When a MethodCallsLogger is given, the call goes ahead only if it approves it.
 */
package com.liulishuo.lingoplayer;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LingoPlayer_LifecycleHandler_LifecycleAdapter implements GeneratedAdapter {
  final LingoPlayer.LifecycleHandler handler;

  LingoPlayer_LifecycleHandler_LifecycleAdapter(LingoPlayer.LifecycleHandler handlerArg) {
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
      // Without a logger the release call always goes ahead.
      if (!hasLogger || logger.approveCall("release", 1)) {
        handler.release();
      }
      return;
    }
  }
}
