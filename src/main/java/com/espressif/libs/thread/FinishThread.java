/*
 * Runs the subclass's execute() on this thread. finish() interrupts it and then blocks until run()
 * has queued its message, which happens in a finally block even when execute() throws.
 */
package com.espressif.libs.thread;

import java.util.concurrent.LinkedBlockingQueue;

public abstract class FinishThread extends Thread {
    private final LinkedBlockingQueue<String> messages = new LinkedBlockingQueue<>();
    private volatile boolean finished = false;

    public abstract void execute();

    public void finish() {
        interrupt();
        try {
            // Waits for run()'s message; if the calling thread is itself interrupted, the trace is
            // printed and finish() returns without waiting.
            messages.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        try {
            execute();
        } finally {
            messages.add("FINISH");
            finished = true;
        }
    }
}
