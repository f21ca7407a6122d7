/*
 * Telis-backed scorer driven only through the LingoScorerBuilder interface methods; real-time text
 * from process and end goes to the output handler when both are present.
 */
package com.liulishuo.lingoscorer;

class TelisLingoScorer extends BaseLingoScorer {

  private LingoScorerBuilder<TelisScorer> builder;
  private TelisScorer scorer;
  private long nativeHandle;

  TelisLingoScorer(LingoScorerBuilder<TelisScorer> builder) {
    this.builder = builder;
    this.scorer = new TelisScorer();
  }

  @Override
  public void doStart() throws StartScoreException {
    nativeHandle = builder.startScorer(scorer);
    builder.applyOptions(scorer, nativeHandle);
  }

  @Override
  public void doProcess(short[] data, int size) {
    String rtOutput = scorer.process(nativeHandle, data, size);
    if (rtOutput != null && this.outputHandler != null) {
      this.outputHandler.onOutput(rtOutput);
    }
  }


  @Override
  public String doEnd() {
    // Index 0 holds the final real-time text for the handler, and index 1 the result that
    // BaseLingoScorer.end checks for an error field.
    String[] results = scorer.end(nativeHandle, builder.isDetailed());
    String rtOutput = results[0];
    if (rtOutput != null && this.outputHandler != null) {
      this.outputHandler.onOutput(rtOutput);
    }
    return results[1];
  }

  @Override
  public void doRelease() {
    scorer.release(nativeHandle);
  }
}
