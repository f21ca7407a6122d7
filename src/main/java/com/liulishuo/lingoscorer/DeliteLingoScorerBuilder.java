/*
 * Holds the exercise text and the detail flag for a Delite scoring session, can be sent through a
 * Parcel, and makes scorers that keep a reference to it. On each start the scorer calls
 * startNative, which checks the exercise and asks the native engine for a handle through
 * ScorerStartResult; applyNative then runs on that handle, and end later reads isDetailed. Because
 * scorers keep the builder itself, setters called after createScorer change what the next start
 * uses.
 */
package com.liulishuo.lingoscorer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class DeliteLingoScorerBuilder implements LingoScorerBuilder<DeliteScorer> {
  public static final Parcelable.Creator<DeliteLingoScorerBuilder> CREATOR =
          new Parcelable.Creator<DeliteLingoScorerBuilder>() {
            @Override
            public DeliteLingoScorerBuilder createFromParcel(Parcel in) {
              return new DeliteLingoScorerBuilder(in);
            }

            @Override
            public DeliteLingoScorerBuilder[] newArray(int size) {
              return new DeliteLingoScorerBuilder[size];
            }
          };
  private boolean detailed;
  private Exercise exercise;

  @Override
  public long startScorer(DeliteScorer scorer) throws StartScoreException {
    return startNative(scorer);
  }

  @Override
  public void applyOptions(DeliteScorer scorer, long nativeHandle) {
    applyNative(scorer, nativeHandle);
  }

  public DeliteLingoScorerBuilder() {

  }

  public DeliteLingoScorerBuilder setExercise(Exercise exercise) {
    this.exercise = exercise;
    return this;
  }

  public DeliteLingoScorerBuilder setDetailed(boolean detailed) {
    this.detailed = detailed;
    return this;
  }

  public final long startNative(DeliteScorer scorer) throws StartScoreException {
    // Both the exercise and its text must be set, otherwise no native call is made.
    if (exercise == null || exercise.text == null) {
      throw new StartScoreException("start scorer invalid input");
    }
    // The anonymous visitor supplies the native start and lets check() query this scorer's error
    // code and message when the returned code is negative.
    ScorerStartResult result = ScorerStartResult.create(new ErrorFormatVisitor(scorer) {
      @Override
      public long[] start() {
        return scorer.start(exercise.text);
      }
    });
    result.check();

    return result.getNativeHandle();
  }


  /**
   * 子类可以在这里实现额外的初始化方法
   */
  public void applyNative(DeliteScorer scorer, long nativeHandle) {

  }

  @Override
  public boolean isDetailed() {
    return detailed;
  }

  @Override
  public LingoScorer createScorer() {
    return new DeliteLingoScorer(this);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.exercise, flags);
    dest.writeByte(this.detailed ? (byte) 1 : (byte) 0);
  }

  protected DeliteLingoScorerBuilder(Parcel in) {
    this.exercise = in.readParcelable(Exercise.class.getClassLoader());
    this.detailed = in.readByte() != 0;
  }

  public static class Exercise implements Parcelable {
    public static final Parcelable.Creator<Exercise> CREATOR =
            new Parcelable.Creator<Exercise>() {
              @Override
              public Exercise createFromParcel(Parcel in) {
                return new Exercise(in);
              }

              @Override
              public Exercise[] newArray(int size) {
                return new Exercise[size];
              }
            };
    private String text;

    public Exercise(@NonNull String text) {
      this.text = text;
    }

    protected Exercise(Parcel in) {
      this.text = in.readString();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.text);
    }
  }

}
