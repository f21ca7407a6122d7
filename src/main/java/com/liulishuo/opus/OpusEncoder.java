/*
 * Encodes buffers of short samples into a file through native libraries that are loaded once per
 * class. createFile opens the target and keeps two native handles, writeData passes each buffer
 * through the encoder handle, and release frees both handles. Calls must follow that order,
 * because writeData passes encoderHandle as it stands, which is -1 until createFile succeeds.
 */
package com.liulishuo.opus;

/**
 * 封装Opus转码
 */
public class OpusEncoder {
    private long encoderHandle = -1;
    private long streamHandle = -1;

    static {
        System.loadLibrary("speexdsp");
        System.loadLibrary("opuscore");
        System.loadLibrary("opusenc");
    }

    public long createFile(String targetFile, int channels, int inRate, int outRate) {
        long[] handle = nativeCreateFile(targetFile, channels, inRate, outRate);
        // Slot 0 holds the status. The handles in slots 1 and 2 are stored only when that status
        // is 0, so after a nonzero status both fields stay -1 and release does nothing.
        if (handle[0] == 0) {
            encoderHandle = handle[1];
            streamHandle = handle[2];
        }
        return handle[0];
    }

    public void writeData(short[] data, int size) {
        nativeWriteData(encoderHandle, data, size);
    }

    public void release() {
        if (encoderHandle != -1 && streamHandle != -1) {
            nativeRelease(encoderHandle, streamHandle);
        }
    }

    private native long[] nativeCreateFile(String fileName, int channels, int inRate, int outRate);

    private native void nativeWriteData(long encoder, short[] data, int size);

    private native void nativeRelease(long encoder, long stream);
}
