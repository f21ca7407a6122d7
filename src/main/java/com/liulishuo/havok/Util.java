/*
 * Chooses the push provider at runtime by reflection. It tries the Huawei, Xiaomi and JiGuang
 * bridge classes by name, in that order. It returns the first one that loads and constructs, and
 * otherwise returns EmptyBridge.
 */
package com.liulishuo.havok;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

public class Util {
  @NonNull
  static HavokBridge createBridge() {
    // Each candidate needs a no-argument constructor. The caught reflective failures, such as the
    // class not being on the classpath, are swallowed and the next candidate is tried; a
    // ClassCastException is not caught here.
    try {
      return (HavokBridge) Class.forName("com.liulishuo.havok.huawei.HWHavokBridge")
          .getDeclaredConstructor()
          .newInstance();
    } catch (ClassNotFoundException
        | InstantiationException
        | IllegalAccessException
        | NoSuchMethodException
        | InvocationTargetException e) {
    }

    try {
      return (HavokBridge) Class.forName("com.liulishuo.havok.xiaomi.MiHavokBridge")
          .getDeclaredConstructor()
          .newInstance();
    } catch (ClassNotFoundException
        | InstantiationException
        | IllegalAccessException
        | NoSuchMethodException
        | InvocationTargetException e) {
    }
    try {
      return (HavokBridge) Class.forName("com.liulishuo.havok.jiguang.JPushHavokBridge")
          .getDeclaredConstructor()
          .newInstance();
    } catch (ClassNotFoundException
        | InstantiationException
        | IllegalAccessException
        | NoSuchMethodException
        | InvocationTargetException e) {
    }

    // Reached only when all three probes fail, and the bridge returned here throws from init.
    return new EmptyBridge();
  }
}
