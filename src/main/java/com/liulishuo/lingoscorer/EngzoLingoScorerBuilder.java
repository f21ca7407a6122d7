/*
 * Collects the options for an Engzo scoring session and can be sent through a Parcel: either a
 * sentence with its id or a single word, plus dubbing, keyword and detail flags. createScorer
 * checks that exactly one of sentence or word is set and returns a scorer that keeps this builder.
 * On every start that scorer calls startNative for a fresh handle, then applyNative to push the
 * flags and keyword indices onto it. Setters changed after createScorer therefore apply to the
 * next start.
 */
package com.liulishuo.lingoscorer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class EngzoLingoScorerBuilder implements LingoScorerBuilder<EngzoScorer> {
  public static final Parcelable.Creator<EngzoLingoScorerBuilder> CREATOR =
          new Parcelable.Creator<EngzoLingoScorerBuilder>() {
            @Override
            public EngzoLingoScorerBuilder createFromParcel(Parcel in) {
              return new EngzoLingoScorerBuilder(in);
            }

            @Override
            public EngzoLingoScorerBuilder[] newArray(int size) {
              return new EngzoLingoScorerBuilder[size];
            }
          };
  private boolean dubbing = false;
  private boolean keywordAffectsOverallScore = false;
  /**
   * Null until setKeywordIndices runs; when null, applyNative only clears the native keywords.
   */
  private List<Integer> keywordIndices;
  private Sentence sentence;
  private Word word;
  private boolean detailed;

  @Override
  public long startScorer(EngzoScorer scorer) throws StartScoreException {
    return startNative(scorer);
  }

  @Override
  public void applyOptions(EngzoScorer scorer, long nativeHandle) {
    applyNative(scorer, nativeHandle);
  }

  public EngzoLingoScorerBuilder() {
  }

  /**
   * Reads fields in the exact order writeToParcel writes them; changing one side without the other
   * shifts every later field.
   */
  protected EngzoLingoScorerBuilder(Parcel in) {
    this.dubbing = in.readByte() != 0;
    this.keywordAffectsOverallScore = in.readByte() != 0;
    keywordIndices = new ArrayList<>();
    in.readList(keywordIndices, Integer.class.getClassLoader());
    this.sentence = in.readParcelable(Sentence.class.getClassLoader());
    this.word = in.readParcelable(Word.class.getClassLoader());
    this.detailed = in.readByte() != 0;
  }

  public final EngzoLingoScorerBuilder setSentence(Sentence sentence) {
    this.sentence = sentence;
    return this;
  }

  public final EngzoLingoScorerBuilder setWord(Word word) {
    this.word = word;
    return this;
  }

  public final EngzoLingoScorerBuilder setDetailed(boolean detailed) {
    this.detailed = detailed;
    return this;
  }

  public final long startNative(EngzoScorer scorer) throws StartScoreException {
    // A sentence counts only with both id and text, and a word only with its text, so Sentence(id,
    // null) passes createScorer but fails here.
    if (!hasSentence() && !hasWord()) {
      throw new StartScoreException("start scorer invalid input");
    }
    ScorerStartResult result = ScorerStartResult.create(new ErrorFormatVisitor(scorer) {
      @Override
      public long[] start() {
        // A complete sentence wins over a word, and mode 0 is always passed for sentences.
        if (hasSentence()) {
          return scorer.startSentence(sentence.sentenceId, sentence.spokenText, 0);
        } else if (hasWord()) {
          return scorer.startOnlineWord(word.wordText);
        }
        // Not reached after the check above; if it were, check() would throw "start exception".
        return null;
      }
    });
    result.check();

    return result.getNativeHandle();
  }

  private boolean hasSentence() {
    return sentence != null && sentence.sentenceId != null && sentence.spokenText != null;
  }

  private boolean hasWord() {
    return word != null && word.wordText != null;
  }

  /**
   * Called by the scorer right after each startNative, so the options reach every new handle.
   */
  public final void applyNative(EngzoScorer scorer, long nativeHandle) {
    scorer.setDubbing(nativeHandle, dubbing);
    scorer.setKeywordAffectOverallScore(nativeHandle, keywordAffectsOverallScore);

    // Clearing first makes the native keyword set equal this list on each new handle; for example,
    // indices [2, 5] become two setKeywordIndex calls, with 2 and then 5.
    scorer.resetKeywords(nativeHandle);
    if (this.keywordIndices != null) {
      for (Integer keywordIndex : keywordIndices) {
        scorer.setKeywordIndex(nativeHandle, keywordIndex);
      }
    }
  }

  @Override
  public boolean isDetailed() {
    return detailed;
  }

  public final EngzoLingoScorerBuilder setDubbing(boolean dubbing) {
    this.dubbing = dubbing;
    return this;
  }

  public final EngzoLingoScorerBuilder setKeywordAffectOverallScore(boolean keywordAffectsOverallScore) {
    this.keywordAffectsOverallScore = keywordAffectsOverallScore;
    return this;
  }

  public final EngzoLingoScorerBuilder setKeywordIndices(int[] keywordIndices) {
    // Replaces any earlier indices; an empty array leaves an empty list, so applyNative just
    // resets the keywords.
    if (this.keywordIndices == null) {
      this.keywordIndices = new ArrayList<>();
    }
    this.keywordIndices.clear();
    for (int keywordIndex : keywordIndices) {
      this.keywordIndices.add(keywordIndex);
    }
    return this;
  }

  @Override
  public LingoScorer createScorer() {
    // Requires exactly one of the word or sentence objects; their inner fields are checked later
    // in startNative.
    if(this.word != null && this.sentence != null){
      throw new IllegalArgumentException("word and sentence is not null");
    } else if(this.word == null && this.sentence == null){
      throw new IllegalArgumentException("word and sentence is null");
    }
    return new EngzoLingoScorer(this);
  }


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Two flag bytes, the index list, both nested parcelables and a final flag byte; this order is
    // the contract with the Parcel constructor.
    dest.writeByte(this.dubbing ? (byte) 1 : (byte) 0);
    dest.writeByte(this.keywordAffectsOverallScore ? (byte) 1 : (byte) 0);
    dest.writeList(this.keywordIndices);
    dest.writeParcelable(this.sentence, flags);
    dest.writeParcelable(this.word, flags);
    dest.writeByte(this.detailed ? (byte) 1 : (byte) 0);
  }

  /**
   * Id and text passed to the native sentence start; parcelled with the id first, then the text.
   */
  public static class Sentence implements android.os.Parcelable {
    private String spokenText;
    private String sentenceId;

    public Sentence(String sentenceId, String spokenText) {
      this.sentenceId = sentenceId;
      this.spokenText = spokenText;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.sentenceId);
      dest.writeString(this.spokenText);
    }

    protected Sentence(Parcel in) {
      this.sentenceId = in.readString();
      this.spokenText = in.readString();
    }

    public static final android.os.Parcelable.Creator<Sentence> CREATOR =
            new android.os.Parcelable.Creator<Sentence>() {
              @Override
              public Sentence createFromParcel(Parcel in) {
                return new Sentence(in);
              }

              @Override
              public Sentence[] newArray(int size) {
                return new Sentence[size];
              }
            };
  }

  /**
   * Word text for the native online-word start.
   */
  public static class Word implements android.os.Parcelable {
    private String wordText;

    public Word(@NonNull String wordText) {
      this.wordText = wordText;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.wordText);
    }

    protected Word(Parcel in) {
      this.wordText = in.readString();
    }

    public static final android.os.Parcelable.Creator<Word> CREATOR =
            new android.os.Parcelable.Creator<Word>() {
              @Override
              public Word createFromParcel(Parcel in) {
                return new Word(in);
              }

              @Override
              public Word[] newArray(int size) {
                return new Word[size];
              }
            };
  }
}
