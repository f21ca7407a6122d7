/*
 * JNI bindings for the Delite engine. Loading the class loads both native libraries, and every
 * other call takes the handle that start returned.
 */
package com.liulishuo.lingoscorer;

public class DeliteScorer implements IErrorFormat {

    static {
        System.loadLibrary("delite");
        System.loadLibrary("lingoscorer");
    }

    //return result[0] error code, result[1] nativeHandle
    public native long[] start(String language);

    public native void process(long nativeHandle, short[] data, int size);

    public native String end(long nativeHandle, boolean detailed);

    public native void release(long nativeHandle);

    @Override
    public native String getErrorMsg(long nativeHandle);

    @Override
    public native int getErrorCode(long nativeHandle);

    public native void setLogHandler(long nativeHandle);

}
