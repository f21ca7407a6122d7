/*
 * Runs a task over and over on a looper's thread. start posts one shared loop runnable, which runs
 * the current task and then reposts itself. This repeats until stop clears the flag and removes
 * the runnable.
 */
package com.liulishuo.sprout.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Runs a task again and again at a fixed interval on the given looper, from start() until stop().
 */
public final class LoopTask {

    private final long intervalMs;
    private final Handler handler;
    private Runnable task;
    private boolean running;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            // Checked on each tick, so a pass that runs after stop neither runs the task nor
            // reposts itself.
            if (!running) {
                return;
            }
            if (task != null) {
                task.run();
            }
            // The delay is counted from the task's end, so the real period is the interval plus
            // the task's run time.
            handler.postDelayed(this, intervalMs);
        }
    };

    public LoopTask(long interval, TimeUnit unit, Looper looper) {
        this.intervalMs = unit.toMillis(interval);
        this.handler = new Handler(looper);
    }

    public void setTask(Runnable task) {
        this.task = task;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.post(loop);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(loop);
    }
}
