/*
 * Configures a Telis scoring session as a Parcelable builder: callers set an Exercise (text
 * required, model optional) and a detail flag, createScorer hands this builder to a
 * TelisLingoScorer, and startScoring later turns a TelisScorer into a native handle. Starting
 * wraps the scorer in the inner TelisScorerStartResult, whose start reads the builder's current
 * exercise to choose between the model and plain native entry points. Writing and reading a Parcel
 * use the same field order, so the builder survives being passed between components.
 */
package com.liulishuo.lingoscorer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TelisLingoScorerBuilder implements LingoScorerBuilder<TelisScorer> {
    
    private Exercise exercise;
    private boolean enabled;
    
    public TelisLingoScorerBuilder() {
    }
    
    public TelisLingoScorerBuilder setExercise(Exercise exercise) {
        this.exercise = exercise;
        return this;
    }
    
    public TelisLingoScorerBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
    
    /**
     * Reports the flag set through setEnabled; it defaults to false, so scoring is not detailed
     * until setEnabled(true) is called.
     */
    @Override public boolean isDetailed() {
        return enabled;
    }
    
    @Override public LingoScorer createScorer() {
        return new TelisLingoScorer(this);
    }
    
    @Override public long startScorer(TelisScorer objScorer) throws StartScoreException {
        return startScoring(objScorer);
    }
    
    /**
     * Fails before any native call when no exercise or no text was set, so setExercise with
     * non-null text must come first; otherwise the ScorerStartResult is checked and its native
     * handle returned.
     */
    public final long startScoring(TelisScorer objScorer) throws StartScoreException {
        if (this.exercise == null || this.exercise.text == null) {
            throw new StartScoreException("start scorer invalid input");
        }
        
        ScorerStartResult result = ScorerStartResult.create(new TelisScorerStartResult(objScorer));
        result.check();
        return result.getNativeHandle();
    }
    
    @Override public void applyOptions(TelisScorer objScorer, long objScore) {
        updateScore(objScorer, objScore);
    }
    
    public void updateScore(TelisScorer objScorer, long objScore) {
    
    }

    @Override public int describeContents() {
        return 0;
    }
    
    /**
     * Writes exercise first, then enabled as one byte (true gives 1, false 0); the Parcel
     * constructor reads in this same order, so any change must be mirrored there.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.exercise, flags);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    }
    
    protected TelisLingoScorerBuilder(Parcel in) {
        this.exercise = in.readParcelable(Exercise.class.getClassLoader());
        this.enabled = in.readByte() != 0;
    }
    
    public static final Parcelable.Creator<TelisLingoScorerBuilder> CREATOR = new Parcelable.Creator<TelisLingoScorerBuilder>() {
        @Override public TelisLingoScorerBuilder createFromParcel(Parcel source) {
            return new TelisLingoScorerBuilder(source);
        }
        
        @Override public TelisLingoScorerBuilder[] newArray(int size) {
            return new TelisLingoScorerBuilder[size];
        }
    };
    
    public static class Exercise implements Parcelable {
    
        private String text;
        private String model;
        
        public Exercise() {
        }
    
        public Exercise(@NonNull String text) {
            this.text = text;
        }
    
        public Exercise(@NonNull String text, @Nullable String model) {
            this.text = text;
            this.model = model;
        }
        
        @Override public int describeContents() {
            return 0;
        }
        
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.text);
            dest.writeString(this.model);
        }
        
        protected Exercise(Parcel in) {
            this.text = in.readString();
            this.model = in.readString();
        }
        
        public static final Parcelable.Creator<Exercise> CREATOR = new Parcelable.Creator<Exercise>() {
            @Override public Exercise createFromParcel(Parcel source) {
                return new Exercise(source);
            }
            
            @Override public Exercise[] newArray(int size) {
                return new Exercise[size];
            }
        };
    }

    /**
     * Non-static so start reads the enclosing builder's exercise when scoring starts, not when
     * this object is made.
     */
    private class TelisScorerStartResult extends ErrorFormatVisitor {
        TelisScorer objScorer;

        public TelisScorerStartResult(TelisScorer objScorer) {
            super(objScorer);
            this.objScorer = objScorer;
        }

        @Override public long[] start() {
            // A non-null model selects startWithModel(model, text); with only text set, as with
            // new Exercise("hello"), plain start(text) is used.
            if (exercise.model != null) {
                return objScorer.startWithModel(exercise.model, exercise.text);
            }
            return objScorer.start(exercise.text);
        }
    }
}
