// Replacement for the maker's recorder library com.liulishuo.engzo.lingorecorder, absent from the
// tree: stops recording once the given time has passed since the start.
package com.liulishuo.engzo.lingorecorder.processor;

import android.os.SystemClock;

public class TimerProcessor implements AudioProcessor {
    private final long limitMillis;
    private long startMillis;

    public TimerProcessor(long limitMillis) {
        this.limitMillis = limitMillis;
    }

    @Override
    public void start() {
        startMillis = SystemClock.elapsedRealtime();
    }

    @Override
    public void process(byte[] bytes, int size) {
    }

    @Override
    public boolean shouldStop() {
        return SystemClock.elapsedRealtime() - startMillis >= limitMillis;
    }

    @Override
    public void end() {
    }

    @Override
    public void release() {
    }
}
