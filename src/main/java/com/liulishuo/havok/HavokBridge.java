/*
 * Contract that each push provider implements and that Havok forwards to. init receives the
 * callback the provider reports events to. The alias methods return a success flag, which
 * EmptyBridge and HWHavokBridge both answer with false.
 */
package com.liulishuo.havok;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

public interface HavokBridge {
  boolean setAlias(@NonNull Context context, String alias);

  boolean removeAlias(@NonNull Context context, String alias);

  void init(@NonNull Application app, @NonNull HavokCallback callback);

  void unregister(@NonNull Context context);

  void requestToken(@NonNull Context context);

  void setReceiveNotifyMsg(boolean receive);

  void setReceiveNormalMsg(boolean receive);

  /**
   * 连接服务器
   */
  void connect(@NonNull Activity activity);

  @NonNull
  String getName();

  void destroyToken(@NonNull String token);
}
