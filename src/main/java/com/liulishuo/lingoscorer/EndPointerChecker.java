/*
 * JNI bindings for the end-point detector, used through LingoEndPointerChecker, which checks
 * start's result and passes the resulting handle to every other call.
 */
package com.liulishuo.lingoscorer;

class EndPointerChecker {
    static {
        System.loadLibrary("delite");
        System.loadLibrary("lingoscorer");
    }

    //return result[0] error code, result[1] nativeHandle of this new scorer instance
    public native long[] start();
    public native int process(long nativeHandle, short[] data, int size);
    public native int end(long nativeHandle);
    public native void release(long nativeHandle);
    public native int getStatus(long nativeHandle);
    public native void setBeginSilenceInSeconds(long nativeHandle, float seconds);
    public native void setEndSilenceInSeconds(long nativeHandle, float seconds);
    public native void resetStatus(long nativeHandle);

}
