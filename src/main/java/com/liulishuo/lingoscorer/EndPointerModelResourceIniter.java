/*
 * Native hooks that initialise and release the end-pointer model from an asset directory.
 */
package com.liulishuo.lingoscorer;

class EndPointerModelResourceIniter {

  static {
    System.loadLibrary("delite");
    System.loadLibrary("lingoscorer");
  }

  public native int init(String assetDirInApk);

  public native void release();

}
