/*
 * Parcelable scorer factory that starts a native engine T and applies its options.
 */
package com.liulishuo.lingoscorer;

import android.os.Parcelable;

public interface LingoScorerBuilder<T> extends Parcelable {
  long startScorer(T scorer) throws StartScoreException;

  void applyOptions(T scorer, long nativeHandle);

  boolean isDetailed();

  LingoScorer createScorer();
}
