// Replacement for the maker's recorder library com.liulishuo.engzo.lingorecorder, absent from the
// tree: a processor that the recorder feeds with each chunk of recorded PCM.
package com.liulishuo.engzo.lingorecorder.processor;

public interface AudioProcessor {
    void start() throws Exception;

    void process(byte[] bytes, int size) throws Exception;

    /** True once the processor wants recording to stop. */
    boolean shouldStop();

    void end() throws Exception;

    void release();
}
