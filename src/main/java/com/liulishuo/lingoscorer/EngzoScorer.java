package com.liulishuo.lingoscorer;

/**
 * Native bridge for Engzo scoring. Every instance method except the two start calls takes the
 * handle a start call returned.
 */
public class EngzoScorer implements IErrorFormat {

    static {
        System.loadLibrary("delite");
        System.loadLibrary("lingoscorer");
    }

    //start word scoring, returns result[0] error code, result[1] nativeHandle
    public native long[] startOnlineWord(String wordText);

    //start sentence scoring, returns result[0] error code, result[1] nativeHandle
    public native long[] startSentence(String sentenceId, String spokenText, int mode);

    public native void process(long nativeHandle, short[] data, int size);

    public native String end(long nativeHandle, boolean detailed);

    //report in real time while processing
    public native String getReport(long nativeHandle, boolean detailed);

    public native void release(long nativeHandle);

    /**
     * EngzoLingoScorerBuilder.applyNative calls this right after start, before any audio is
     * processed.
     */
    public native void setDubbing(long nativeHandle, boolean isDubbing);

    //whether mispronounced key words affect the overall score; called after start
    public native int setKeywordAffectOverallScore(long nativeHandle, boolean keywordAffectsOverallScore);

    //重置句子的key词的idx
    public native int resetKeywords(long nativeHandle);

    //句子的key词的idx
    public native int setKeywordIndex(long nativeHandle, int idx);

    /**
     * Static, so it needs no handle. LingoScorer.Description exposes it.
     */
    public static native String getVersion();

    @Override
    public native String getErrorMsg(long nativeHandle);

    @Override
    public native int getErrorCode(long nativeHandle);

}
