/*
 * Declares one method that receives a Runnable to run on the GL thread.
 */
package com.liulishuo.lingococos2dx.jsbridge;

public interface GLRunner {
    void runOnGlThread(Runnable action);
}
