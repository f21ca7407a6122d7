/*
 * Declares the native entry points of the module engine as static methods of a package-private
 * class, so only code in this package can call them. Any call fails with UnsatisfiedLinkError
 * unless the library implementing it has been loaded. init is the only method with no result.
 */
package com.zego.edu.module;

import android.graphics.Point;

/**
 * Bridge between Java and the native module engine of the Zego edu SDK. Each call returns the
 * native call's immediate result.
 */
final class ZegoModuleJNI {
    public static native void init();
    public static native int create(ZegoCustomModuleModel model, boolean rightNow);
    /**
     * From here on, every method except getList takes a module's long id as its first argument.
     */
    public static native int destroy(long id);
    public static native int getList(int type);
    public static native int setTitle(long id, String title);
    public static native int setContent(long id, String content);
    public static native int setReserved(long id, int reserved);
    public static native int setExtraInfo(long id, String extraInfo);
    public static native int resize(long id, int width, int height);
    public static native int move(long id, Point point);
    public static native int setZOrder(long id, int z);
    public static native int setEnable(long id, boolean enable);
    public static native int setVisible(long id, boolean visible);
    public static native int setWindowState(long id, int state);
    public static native int addOperator(long id, String userId, int permission);
    public static native int removeOperator(long id, String userId);
    public static native int setOperatorPermissions(long id, String userId, int permission);
}
