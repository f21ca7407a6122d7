package com.liulishuo.lingoscorer;

/**
 * Delite-backed scorer. The builder supplies a new native handle on each start and applies its
 * options to it, and every later call uses that handle.
 */
class DeliteLingoScorer extends BaseLingoScorer {

    private DeliteLingoScorerBuilder builder;
    private DeliteScorer scorer;
    private long nativeHandle;


    DeliteLingoScorer(DeliteLingoScorerBuilder builder) {
        this.builder = builder;
        this.scorer = new DeliteScorer();
    }

    @Override
    public void doStart() throws StartScoreException {
        nativeHandle = builder.startNative(scorer);
        builder.applyNative(scorer, nativeHandle);
    }

    @Override
    public void doProcess(short[] data, int size) {
        scorer.process(nativeHandle, data, size);
    }

    @Override
    public String doEnd() {
        // The builder's detailed flag selects the result form returned by native end.
        return scorer.end(nativeHandle, builder.isDetailed());
    }

    @Override
    public void doRelease() {
        scorer.release(nativeHandle);
    }


}
