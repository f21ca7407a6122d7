// Stand-in for the maker's native SoX wrapper com.liulishuo.sox (a native library, not served):
// SoX can't run here, so mixing reports failure.
package com.liulishuo.sox;

public final class SoxEffect {
    public static final int ERROR_UNAVAILABLE = -1;

    private SoxEffect() {
    }

    /** Mixes the voices over the background track between the given times into outputPath; 0 on success. */
    public static int mixAudio(String bgmPath, String outputPath, String[] voicePaths,
            double[] beginTimes, double[] endTimes) {
        return ERROR_UNAVAILABLE;
    }
}
