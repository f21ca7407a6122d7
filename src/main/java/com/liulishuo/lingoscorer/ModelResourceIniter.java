/*
 * Loads native model resources from an asset directory; the synchronized load runs concurrent
 * inits one at a time.
 */
package com.liulishuo.lingoscorer;

public class ModelResourceIniter {
  static {
    System.loadLibrary("delite");
    System.loadLibrary("lingoscorer");
  }

  public synchronized static int load(String assetDirInApk) {
    return init(assetDirInApk);
  }

  private native static int init(String assetDirInApk);

  private native static void release();

}
