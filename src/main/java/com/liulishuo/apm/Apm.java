/*
 * Wraps one native audio-processing instance from the "apm" library: the constructor creates it,
 * the capture, render and delay methods forward to native calls only while it is live, and close
 * frees it. Calls belong between construction and close; once closed, each forwarding method
 * returns -1 without reaching native code.
 */
package com.liulishuo.apm;

public class Apm {

    static {
        // Runs once when the class loads, so the library is in place before any instance tries to
        // create its native side.
        System.loadLibrary("apm");
    }

    private boolean initialized = false;
    private long nativeHandle; // not used from Java

    public Apm() throws Exception {
        boolean created = nativeCreateApmInstance();
        if(created)
            initialized = true;
        else
            throw new Exception("create apm failed!");
    }

    private native boolean nativeCreateApmInstance();
    private native void nativeFreeApmInstance();
    private native int ProcessStream(int format, int mode, short[] pcmBuffer, int frameSize);
    private native int ProcessReverseStream(int format, int mode, short[] pcmBuffer, int frameSize);
    private native int set_stream_delay_ms(int ms);

    /**
     * The initialized flag makes repeated calls free the native instance only once.
     */
    public void close(){
        if(initialized){
            nativeFreeApmInstance();
            initialized = false;
        }
    }

    public int processCapture(int format, int mode, short[] pcmBuffer, int frameSize) {
        if(initialized){
            return ProcessStream(format, mode, pcmBuffer, frameSize);
        }
        return -1;
    }

    public int processRender(int format, int mode, short[] pcmBuffer, int frameSize) {
        if(initialized){
            return ProcessReverseStream(format, mode, pcmBuffer, frameSize);
        }
        return -1;
    }

    public int setStreamDelay(int ms) {
        if(initialized){
            return set_stream_delay_ms(ms);
        }
        return -1;
    }

    /**
     * Calls close as a fallback when the object is collected without an explicit close; the flag
     * keeps this from freeing twice.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        close();
    }
}
