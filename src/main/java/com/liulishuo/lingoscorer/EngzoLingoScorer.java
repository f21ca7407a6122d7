/*
 * Engzo-backed scorer that also streams real-time reports: after each chunk of audio it asks for
 * the current report and passes it on.
 */
package com.liulishuo.lingoscorer;

class EngzoLingoScorer extends BaseLingoScorer {

  private EngzoLingoScorerBuilder builder;
  private EngzoScorer scorer;
  private long nativeHandle;
  private String lastReport;

  EngzoLingoScorer(EngzoLingoScorerBuilder builder) {
    this.builder = builder;
    this.scorer = new EngzoScorer();
  }

  @Override
  public void doStart() throws StartScoreException {
    nativeHandle = builder.startNative(scorer);
    builder.applyNative(scorer, nativeHandle);
    // Cleared per session so the first report after a new start is always forwarded.
    lastReport = null;
  }

  @Override
  public void doProcess(short[] data, int size) {
    scorer.process(nativeHandle, data, size);
    if (outputHandler != null) {
      String report = scorer.getReport(nativeHandle, builder.isDetailed());
      // Skips null, empty and repeated reports; for example, reports A, A, B forward only A, then
      // B.
      if (report != null && !report.isEmpty() && !report.equals(lastReport)) {
        outputHandler.onOutput(report);
        lastReport = report;
      }
    }
  }

  @Override
  public String doEnd() {
    return scorer.end(nativeHandle, builder.isDetailed());
  }

  @Override
  public void doRelease() {
    if (started) {
      scorer.release(nativeHandle);
    }
  }
}
