/*
 * Declares the JNI entry points of the native scorer; the static block loads delite and then
 * lingoscorer when the class is first initialized, before any native method can run.
 */
package com.liulishuo.lingoscorer;

public class TelisScorer implements IErrorFormat {
    
    static {
        System.loadLibrary("delite");
        System.loadLibrary("lingoscorer");
    }
    
    public native long[] start(String text);
    
    public native long[] startWithModel(String model, String text);
    
    public native String[] end(long obj, boolean force);
    
    public native String process(long objLatencyRecorder, short[] sound, int size);
    
    public native void release(long obj);
    
    @Override
    public native String getErrorMsg(long code);
    
    @Override
    public native int getErrorCode(long code);
}
