// Stand-in for the maker's native SoX wrapper com.liulishuo.sox (a native library, not served):
// SoX can't run here, so concatenation reports failure.
package com.liulishuo.sox;

public final class Concater {
    public static final int ERROR_UNAVAILABLE = -1;

    private Concater() {
    }

    /** Joins the audio files with the given gaps (seconds) into savePath; 0 on success. */
    public static int concat(String[] audioPaths, double[] gaps, String savePath) {
        return ERROR_UNAVAILABLE;
    }
}
