// Stand-in for the maker's native SoX wrapper com.liulishuo.sox (a native library, not served):
// SoX can't run here, so no encoder opens.
package com.liulishuo.sox;

public final class SoxEncoder {

    private SoxEncoder() {
    }

    /** Opens an mp3 encoder writing to outputPath for PCM of this rate and channel count; its handle, 0 on failure. */
    public static long open(String outputPath, int sampleRate, int channels) {
        return 0;
    }

    /** Encodes size bytes of 16-bit little-endian PCM; 0 on success. */
    public static int write(long handle, byte[] pcm, int size) {
        return -1;
    }

    /** Finishes the file and frees the encoder; 0 on success. */
    public static int close(long handle) {
        return -1;
    }
}
