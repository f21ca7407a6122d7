/*
 * Fallback HavokBridge with no push provider behind it. Util.createBridge returns it when no
 * provider bridge class can be loaded. init always throws, the alias methods report false, and
 * every other method does nothing.
 */
package com.liulishuo.havok;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

public class EmptyBridge implements HavokBridge {
  @Override
  public void init(@NonNull Application app, @NonNull HavokCallback callback) {
    // Because this throws, Havok.init never sets its initialized flag, so every later guarded
    // Havok call also throws IllegalStateException.
    throw new IllegalStateException("Please import XiaoMi or HuaWei or JiGuang implementation");
  }

  @Override
  public boolean setAlias(@NonNull Context context, String alias) {
    return false;
  }

  @Override
  public boolean removeAlias(@NonNull Context context, String alias) {
    return false;
  }

  @Override
  public void unregister(@NonNull Context context) {
  }

  @Override
  public void requestToken(@NonNull Context context) {
  }

  @Override
  public void setReceiveNotifyMsg(boolean receive) {
  }

  @Override
  public void setReceiveNormalMsg(boolean receive) {
  }

  @Override
  public void connect(@NonNull Activity activity) {
  }

  @Override
  @NonNull
  public String getName() {
    return "Empty";
  }

  @Override
  public void destroyToken(@NonNull String token) {
  }
}
