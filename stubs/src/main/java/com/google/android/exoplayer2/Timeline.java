// Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer:exoplayer-core), of which no
// matching version is served: only the members the project calls. It keeps state and decodes
// nothing.
package com.google.android.exoplayer2;

/**
 * One window with one period, of the prepared media's duration.
 */
public class Timeline {
    public static final Timeline EMPTY = new Timeline(C.TIME_UNSET, true);

    private final long durationUs;
    private final boolean empty;

    Timeline(long durationUs, boolean empty) {
        this.durationUs = durationUs;
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }

    /**
     * At most one here; real timelines may hold many.
     */
    public int getWindowCount() {
        return empty ? 0 : 1;
    }

    public int getPeriodCount() {
        return empty ? 0 : 1;
    }

    public long getDurationUs() {
        return durationUs;
    }
}
