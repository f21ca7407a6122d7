// Stand-in for the maker's native FFmpeg wrapper com.liulishuo.ffmpeg (a native library, not
// served): the FFmpeg binary can't run here, so every command reports failure.
package com.liulishuo.ffmpeg;

public final class FFmpeg {
    /** Error code returned for every call: FFmpeg is not available. */
    public static final int ERROR_UNAVAILABLE = -1;

    private FFmpeg() {
    }

    /** Muxes a video file and an audio file into outputPath; 0 on success. */
    public static int mux(String videoPath, String audioPath, String outputPath) {
        return ERROR_UNAVAILABLE;
    }
}
