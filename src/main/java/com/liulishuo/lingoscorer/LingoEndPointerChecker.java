/*
 * Java wrapper over the native end-point detector that keeps one handle and applies any configured
 * silence lengths when started. Call the silence setters, then start, then feed audio and query
 * state, then release.
 */
package com.liulishuo.lingoscorer;

public class LingoEndPointerChecker {
    private EndPointerChecker checker;

    private long nativeHandle;

    private float beginSilenceSeconds;
    private float endSilenceSeconds;

    public LingoEndPointerChecker() {
        checker = new EndPointerChecker();
        // -1 means unset: start skips the native setter for that value.
        beginSilenceSeconds = -1f;
        endSilenceSeconds = -1f;
    }

    public void start() throws Exception {
        long[] lineStartResult = checker.start();
        // A null result or a negative code fails; otherwise result[1] becomes the handle.
        if (lineStartResult == null || lineStartResult[0] < 0) {
            throw new RuntimeException("start fail");
        }
        nativeHandle = lineStartResult[1];
        // Values set after start reach the native side only at the next start; for example,
        // setEndSilenceSeconds(0.8f) followed by start applies 0.8 to the new handle.
        if (beginSilenceSeconds != -1) {
            checker.setBeginSilenceInSeconds(nativeHandle, beginSilenceSeconds);
        }
        if (endSilenceSeconds != -1) {
            checker.setEndSilenceInSeconds(nativeHandle, endSilenceSeconds);
        }
    }

    public boolean feed(short[] data, int size) {
        return checker.process(nativeHandle, data, size) > 0;
    }

    public boolean isEnded() {
        return checker.end(nativeHandle) > 0;
    }

    public void release() {
        checker.release(nativeHandle);
    }

    public boolean isActive() {
        return checker.getStatus(nativeHandle) > 0;
    }

    public void resetStatus() {
        checker.resetStatus(nativeHandle);
    }

    public void setBeginSilenceSeconds(float beginSilenceSeconds) {
        this.beginSilenceSeconds = beginSilenceSeconds;
    }

    public void setEndSilenceSeconds(float endSilenceSeconds) {
        this.endSilenceSeconds = endSilenceSeconds;
    }
}
