/*
 * Public contract for a scoring session: start, feed 16-bit samples through process, call end for
 * the result text, then release; the handler receives text produced during scoring.
 */
package com.liulishuo.lingoscorer;

public interface LingoScorer {
  void start() throws StartScoreException;

  void process(short[] data, int size) throws ProcessException;

  String end() throws EndException;

  void release();

  void setRealTimeOutputHandler(RealTimeOutputHandler handler);

  class Description {
    public static String getVersion() {
      return EngzoScorer.getVersion();
    }
  }

  interface RealTimeOutputHandler {
    void onOutput(String output);
  }
}
