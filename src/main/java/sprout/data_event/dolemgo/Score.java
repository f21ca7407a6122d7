/*
 * Defines an immutable protobuf message, Score, with string and float fields, a repeated list of
 * per-word entries and a StorageKind enum, plus the nested WordScore, WordScoreDetail and
 * WordScoreStats messages that make up each list element. Each message is made through its
 * Builder, whose build() passes the builder's values and collected unknown fields to a
 * constructor, and newBuilder() goes the other way so a message is changed by copying. Each
 * message's static ADAPTER converts between the object and the protobuf wire format: decode reads
 * tags into a fresh Builder, and encode writes known fields in tag order followed by any saved
 * unknown-field bytes, so unrecognised data survives a round trip. Score's adapter hands field 17
 * to WordScore.ADAPTER, which in turn hands fields 2 and 3 to the detail and stats adapters.
 */
package sprout.data_event.dolemgo;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class Score extends Message<Score, Score.Builder> {
  /**
   * Passed to the Message superclass in the constructor, so serializing any Score goes through
   * ProtoAdapter_Score; it is also the entry point for decoding bytes into a Score.
   */
  public static final ProtoAdapter<Score> ADAPTER = new ProtoAdapter_Score();

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ constants are not applied by build or decode: a field that was never set stays
   * null, so a reader that wants a fallback has to check for null and use the matching constant
   * itself.
   */
  public static final String DEFAULT_VERSION = "";

  public static final String DEFAULT_LOCALE = "";

  public static final String DEFAULT_AM_VERSION = "";

  public static final String DEFAULT_SM_VERSION = "";

  public static final String DEFAULT_SNR = "";

  public static final String DEFAULT_SIL_PROB = "";

  public static final Float DEFAULT_OVERALL = 0F;

  public static final Float DEFAULT_PRONUNCIATION = 0F;

  public static final Float DEFAULT_AVGKWS = 0F;

  public static final Float DEFAULT_TEMPO = 0F;

  public static final Float DEFAULT_STRESS = 0F;

  public static final Float DEFAULT_INTONATION = 0F;

  public static final Float DEFAULT_ACCURACY = 0F;

  public static final Float DEFAULT_INTEGRITY = 0F;

  public static final Float DEFAULT_CONFIDENCE = 0F;

  public static final Float DEFAULT_FLUENCY = 0F;

  public static final String DEFAULT_SERVICE_TYPE = "";

  /**
   * Unlike the other defaults this one is an enum constant with wire number 0; since it is not
   * substituted automatically, null (absent) and INVALID (present with value 0) are distinct
   * states, and a non-null INVALID is written on encode.
   */
  public static final StorageKind DEFAULT_STORAGE_KIND = StorageKind.INVALID;

  public static final String DEFAULT_USER_AUDIO_URI = "";

  /**
   * Fields 1 to 6 are plain strings with no format checking; null means absent or never set, and
   * the adapter writes nothing for a null field.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String version;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String locale;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String am_version;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sm_version;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String snr;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sil_prob;

  /**
   * Fields 7 to 16 are 32-bit floats written as fixed four-byte values, so each set value costs
   * the same space whatever its magnitude; no range is enforced on them.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float overall;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float pronunciation;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float avgkws;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float tempo;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float stress;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float intonation;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float accuracy;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float integrity;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float confidence;

  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float fluency;

  /**
   * Repeated field 17, held in list order. equals, hashCode and toString call methods on it with
   * no null check, and builders start it as an empty list, so an empty list, not null, is how a
   * Score says it has no entries.
   */
  @WireField(
      tag = 17,
      adapter = "sprout.data_event.dolemgo.Score$WordScore#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<WordScore> words;

  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String service_type;

  /**
   * Decoded numbers outside StorageKind's constants never land here; decode diverts them into the
   * unknown fields, leaving this null unless a valid tag-19 value was also read.
   */
  @WireField(
      tag = 19,
      adapter = "sprout.data_event.dolemgo.Score$StorageKind#ADAPTER"
  )
  public final StorageKind storage_kind;

  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_audio_uri;

  /**
   * Copies each builder field reference as is, except words, which Internal.immutableCopyOf turns
   * into an unmodifiable copy so later changes to the builder's list do not reach the built
   * message. The unknown-field bytes are kept by the Message superclass and returned by
   * unknownFields().
   */
  public Score(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.version = builder.version;
    this.locale = builder.locale;
    this.am_version = builder.am_version;
    this.sm_version = builder.sm_version;
    this.snr = builder.snr;
    this.sil_prob = builder.sil_prob;
    this.overall = builder.overall;
    this.pronunciation = builder.pronunciation;
    this.avgkws = builder.avgkws;
    this.tempo = builder.tempo;
    this.stress = builder.stress;
    this.intonation = builder.intonation;
    this.accuracy = builder.accuracy;
    this.integrity = builder.integrity;
    this.confidence = builder.confidence;
    this.fluency = builder.fluency;
    this.words = Internal.immutableCopyOf("words", builder.words);
    this.service_type = builder.service_type;
    this.storage_kind = builder.storage_kind;
    this.user_audio_uri = builder.user_audio_uri;
  }

  /**
   * Returns a builder holding this message's values and unknown fields, so calling build() on it
   * unchanged yields a message equal to this one. Nested WordScore objects are shared with the
   * builder, which is harmless because their fields are final.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version = version;
    builder.locale = locale;
    builder.am_version = am_version;
    builder.sm_version = sm_version;
    builder.snr = snr;
    builder.sil_prob = sil_prob;
    builder.overall = overall;
    builder.pronunciation = pronunciation;
    builder.avgkws = avgkws;
    builder.tempo = tempo;
    builder.stress = stress;
    builder.intonation = intonation;
    builder.accuracy = accuracy;
    builder.integrity = integrity;
    builder.confidence = confidence;
    builder.fluency = fluency;
    // The message's own list is unmodifiable, so the builder gets its own list from
    // Internal.copyOf; adding or removing words goes through this list.
    builder.words = Internal.copyOf(words);
    builder.service_type = service_type;
    builder.storage_kind = storage_kind;
    builder.user_audio_uri = user_audio_uri;
    // Carrying the unknown bytes over means a message rebuilt from this builder still re-encodes
    // fields from tags this class does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Compares unknown fields first, then every declared field; two messages with the same known
   * values but different unknown bytes are unequal. Floats compare through Float.equals, so NaN
   * equals NaN while 0.0f and -0.0f differ, and words compares element by element in order.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Score)) return false;
    Score o = (Score) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(version, o.version)
        && Internal.equals(locale, o.locale)
        && Internal.equals(am_version, o.am_version)
        && Internal.equals(sm_version, o.sm_version)
        && Internal.equals(snr, o.snr)
        && Internal.equals(sil_prob, o.sil_prob)
        && Internal.equals(overall, o.overall)
        && Internal.equals(pronunciation, o.pronunciation)
        && Internal.equals(avgkws, o.avgkws)
        && Internal.equals(tempo, o.tempo)
        && Internal.equals(stress, o.stress)
        && Internal.equals(intonation, o.intonation)
        && Internal.equals(accuracy, o.accuracy)
        && Internal.equals(integrity, o.integrity)
        && Internal.equals(confidence, o.confidence)
        && Internal.equals(fluency, o.fluency)
        && words.equals(o.words)
        && Internal.equals(service_type, o.service_type)
        && Internal.equals(storage_kind, o.storage_kind)
        && Internal.equals(user_audio_uri, o.user_audio_uri);
  }

  /**
   * Caches the result in the inherited hashCode field, using 0 to mean not yet computed; caching
   * is sound because the declared fields are final. Each field folds in as result*37 plus its
   * hash, null counting as 0, and int overflow simply wraps. A message whose hash really comes out
   * as 0 is recomputed on every call, always to the same value.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (locale != null ? locale.hashCode() : 0);
      result = result * 37 + (am_version != null ? am_version.hashCode() : 0);
      result = result * 37 + (sm_version != null ? sm_version.hashCode() : 0);
      result = result * 37 + (snr != null ? snr.hashCode() : 0);
      result = result * 37 + (sil_prob != null ? sil_prob.hashCode() : 0);
      result = result * 37 + (overall != null ? overall.hashCode() : 0);
      result = result * 37 + (pronunciation != null ? pronunciation.hashCode() : 0);
      result = result * 37 + (avgkws != null ? avgkws.hashCode() : 0);
      result = result * 37 + (tempo != null ? tempo.hashCode() : 0);
      result = result * 37 + (stress != null ? stress.hashCode() : 0);
      result = result * 37 + (intonation != null ? intonation.hashCode() : 0);
      result = result * 37 + (accuracy != null ? accuracy.hashCode() : 0);
      result = result * 37 + (integrity != null ? integrity.hashCode() : 0);
      result = result * 37 + (confidence != null ? confidence.hashCode() : 0);
      result = result * 37 + (fluency != null ? fluency.hashCode() : 0);
      // words is hashed without a null guard, matching its non-null rule; a list hash depends on
      // element order, so the same entries in another order usually hash differently, just as
      // equals treats them as different.
      result = result * 37 + words.hashCode();
      result = result * 37 + (service_type != null ? service_type.hashCode() : 0);
      result = result * 37 + (storage_kind != null ? storage_kind.hashCode() : 0);
      result = result * 37 + (user_audio_uri != null ? user_audio_uri.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each non-null field appends ", name=value", and the final replace swaps the first two
   * characters, that leading ", ", for "Score{". For version "1" and overall 2.5 the buffer is ",
   * version=1, overall=2.5" and the result is "Score{version=1, overall=2.5}". With nothing set,
   * replace clamps its end to the empty buffer's length and the result is "Score{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version != null) builder.append(", version=").append(version);
    if (locale != null) builder.append(", locale=").append(locale);
    if (am_version != null) builder.append(", am_version=").append(am_version);
    if (sm_version != null) builder.append(", sm_version=").append(sm_version);
    if (snr != null) builder.append(", snr=").append(snr);
    if (sil_prob != null) builder.append(", sil_prob=").append(sil_prob);
    if (overall != null) builder.append(", overall=").append(overall);
    if (pronunciation != null) builder.append(", pronunciation=").append(pronunciation);
    if (avgkws != null) builder.append(", avgkws=").append(avgkws);
    if (tempo != null) builder.append(", tempo=").append(tempo);
    if (stress != null) builder.append(", stress=").append(stress);
    if (intonation != null) builder.append(", intonation=").append(intonation);
    if (accuracy != null) builder.append(", accuracy=").append(accuracy);
    if (integrity != null) builder.append(", integrity=").append(integrity);
    if (confidence != null) builder.append(", confidence=").append(confidence);
    if (fluency != null) builder.append(", fluency=").append(fluency);
    // words is printed only when non-empty, through the list's own toString, which calls
    // WordScore.toString for each element.
    if (!words.isEmpty()) builder.append(", words=").append(words);
    if (service_type != null) builder.append(", service_type=").append(service_type);
    if (storage_kind != null) builder.append(", storage_kind=").append(storage_kind);
    if (user_audio_uri != null) builder.append(", user_audio_uri=").append(user_audio_uri);
    return builder.replace(0, 2, "Score{").append('}').toString();
  }

  /**
   * Enum for Score field 19; each constant carries the number written on the wire, which getValue
   * returns and fromValue maps back. Those numbers, not ordinals or names, are what the wire
   * format depends on, so they must stay fixed when constants are added or reordered.
   */
  public enum StorageKind implements WireEnum {
    INVALID(0),

    S3(1),

    QINIU(2);

    public static final ProtoAdapter<StorageKind> ADAPTER = new ProtoAdapter_StorageKind();

    private final int value;

    StorageKind(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static StorageKind fromValue(int value) {
      // Numbers with no case, such as 3 or -1, fall to the default branch and yield null, which
      // the EnumAdapter base class reports as EnumConstantNotFoundException; a new constant needs
      // a matching case here or it will never decode.
      switch (value) {
        case 0: return INVALID;
        case 1: return S3;
        case 2: return QINIU;
        default: return null;
      }
    }

    /**
     * Reads and writes StorageKind as a varint of its getValue number; decoding goes through
     * fromValue below, and Score's decode catches the exception raised for a null result.
     */
    private static final class ProtoAdapter_StorageKind extends EnumAdapter<StorageKind> {
      ProtoAdapter_StorageKind() {
        super(StorageKind.class);
      }

      @Override
      protected StorageKind fromValue(int value) {
        return StorageKind.fromValue(value);
      }
    }
  }

  /**
   * Element type of Score.words: a word string plus optional nested WordScoreDetail and
   * WordScoreStats messages, each null when absent. Its fields are set through constructors, and
   * its Builder forwards to the four-argument one.
   */
  public static final class WordScore extends Message<WordScore, WordScore.Builder> {
    public static final ProtoAdapter<WordScore> ADAPTER = new ProtoAdapter_WordScore();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_WORD = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String word;

    @WireField(
        tag = 2,
        adapter = "sprout.data_event.dolemgo.Score$WordScoreDetail#ADAPTER"
    )
    public final WordScoreDetail scores;

    @WireField(
        tag = 3,
        adapter = "sprout.data_event.dolemgo.Score$WordScoreStats#ADAPTER"
    )
    public final WordScoreStats stats;

    /**
     * Convenience constructor for messages made in code; it supplies ByteString.EMPTY so the
     * message has no unknown fields.
     */
    public WordScore(String word, WordScoreDetail scores, WordScoreStats stats) {
      this(word, scores, stats, ByteString.EMPTY);
    }

    /**
     * Stores all three values by reference with no null checks, so any of them may be null.
     */
    public WordScore(String word, WordScoreDetail scores, WordScoreStats stats,
        ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.word = word;
      this.scores = scores;
      this.stats = stats;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.word = word;
      builder.scores = scores;
      builder.stats = stats;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    /**
     * Nested messages compare through their own equals, so two WordScore values are equal only
     * when their detail and stats match field by field, unknown bytes included.
     */
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof WordScore)) return false;
      WordScore o = (WordScore) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(word, o.word)
          && Internal.equals(scores, o.scores)
          && Internal.equals(stats, o.stats);
    }

    /**
     * Same caching scheme as Score.hashCode. With all three fields null the result is h*37*37*37 =
     * h*50653, where h is the hash of the unknown fields.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (word != null ? word.hashCode() : 0);
        result = result * 37 + (scores != null ? scores.hashCode() : 0);
        result = result * 37 + (stats != null ? stats.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    /**
     * Nested messages print through their own toString, for example WordScore{word=a,
     * scores=WordScoreDetail{overall=1.0}}; word is printed without quotes or escaping.
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (word != null) builder.append(", word=").append(word);
      if (scores != null) builder.append(", scores=").append(scores);
      if (stats != null) builder.append(", stats=").append(stats);
      return builder.replace(0, 2, "WordScore{").append('}').toString();
    }

    /**
     * Length-delimited adapter: when Score writes a WordScore it first writes the byte count from
     * encodedSize and then the bytes from encode, so the two methods must agree exactly or the
     * enclosing message's framing breaks.
     */
    private static final class ProtoAdapter_WordScore extends ProtoAdapter<WordScore> {
      public ProtoAdapter_WordScore() {
        super(FieldEncoding.LENGTH_DELIMITED, WordScore.class);
      }

      /**
       * Sums the tagged size of each field, a null field counting 0, plus the raw unknown-field
       * bytes. For word "hi" alone: one key byte, one length byte and two UTF-8 bytes give 4; a
       * nested message adds its key, its length prefix and its own encodedSize.
       */
      @Override
      public int encodedSize(WordScore value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.word)
            + WordScoreDetail.ADAPTER.encodedSizeWithTag(2, value.scores)
            + WordScoreStats.ADAPTER.encodedSizeWithTag(3, value.stats)
            + value.unknownFields().size();
      }

      /**
       * Writes fields in tag order, skipping nulls, with each nested message framed by its own
       * length prefix, then appends the saved unknown bytes unchanged.
       */
      @Override
      public void encode(ProtoWriter writer, WordScore value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.word);
        WordScoreDetail.ADAPTER.encodeWithTag(writer, 2, value.scores);
        WordScoreStats.ADAPTER.encodeWithTag(writer, 3, value.stats);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * beginMessage returns a token that endMessageAndGetUnknownFields must get back to close the
       * same nesting level, and nextTag returns -1 at the end of this message's bytes. A tag seen
       * twice is overwritten by the later value, and a tag never seen leaves its field null.
       */
      @Override
      public WordScore decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.word(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.scores(WordScoreDetail.ADAPTER.decode(reader)); break;
            case 3: builder.stats(WordScoreStats.ADAPTER.decode(reader)); break;
            default: {
              // Unrecognised tags are buffered by the reader rather than dropped, and come back
              // through endMessageAndGetUnknownFields so re-encoding keeps them.
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      /**
       * Rebuilds the value with each present nested message replaced by its redacted form and with
       * unknown fields cleared; the null checks keep an absent nested message from being passed to
       * the nested adapters.
       */
      @Override
      public WordScore redact(WordScore value) {
        Builder builder = value.newBuilder();
        if (builder.scores != null) builder.scores = WordScoreDetail.ADAPTER.redact(builder.scores);
        if (builder.stats != null) builder.stats = WordScoreStats.ADAPTER.redact(builder.stats);
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * Mutable, reusable staging object; its fields are public and may be set directly or through
     * the chained setters, and each build() makes a new WordScore from the current values.
     */
    public static final class Builder extends Message.Builder<WordScore, Builder> {
      public String word;

      public WordScoreDetail scores;

      public WordScoreStats stats;

      public Builder() {
      }

      public Builder word(String word) {
        this.word = word;
        return this;
      }

      public Builder scores(WordScoreDetail scores) {
        this.scores = scores;
        return this;
      }

      public Builder stats(WordScoreStats stats) {
        this.stats = stats;
        return this;
      }

      /**
       * Passes the unknown fields gathered through addUnknownFields, which are empty if none were
       * added.
       */
      @Override
      public WordScore build() {
        return new WordScore(word, scores, stats, super.buildUnknownFields());
      }
    }
  }

  /**
   * Seven optional float scores for one word, tags 1 to 7, each null when absent; the DEFAULT_
   * constants are not substituted for missing values.
   */
  public static final class WordScoreDetail extends Message<WordScoreDetail, WordScoreDetail.Builder> {
    public static final ProtoAdapter<WordScoreDetail> ADAPTER = new ProtoAdapter_WordScoreDetail();

    private static final long serialVersionUID = 0L;

    public static final Float DEFAULT_OVERALL = 0F;

    public static final Float DEFAULT_PRONUNCIATION = 0F;

    public static final Float DEFAULT_RAWSCORE = 0F;

    public static final Float DEFAULT_STRESS = 0F;

    public static final Float DEFAULT_TEMPO = 0F;

    public static final Float DEFAULT_INTONATION = 0F;

    public static final Float DEFAULT_TONE = 0F;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float overall;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float pronunciation;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float rawscore;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float stress;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float tempo;

    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float intonation;

    @WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float tone;

    public WordScoreDetail(Float overall, Float pronunciation, Float rawscore, Float stress,
        Float tempo, Float intonation, Float tone) {
      this(overall, pronunciation, rawscore, stress, tempo, intonation, tone, ByteString.EMPTY);
    }

    public WordScoreDetail(Float overall, Float pronunciation, Float rawscore, Float stress,
        Float tempo, Float intonation, Float tone, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.overall = overall;
      this.pronunciation = pronunciation;
      this.rawscore = rawscore;
      this.stress = stress;
      this.tempo = tempo;
      this.intonation = intonation;
      this.tone = tone;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.overall = overall;
      builder.pronunciation = pronunciation;
      builder.rawscore = rawscore;
      builder.stress = stress;
      builder.tempo = tempo;
      builder.intonation = intonation;
      builder.tone = tone;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof WordScoreDetail)) return false;
      WordScoreDetail o = (WordScoreDetail) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(overall, o.overall)
          && Internal.equals(pronunciation, o.pronunciation)
          && Internal.equals(rawscore, o.rawscore)
          && Internal.equals(stress, o.stress)
          && Internal.equals(tempo, o.tempo)
          && Internal.equals(intonation, o.intonation)
          && Internal.equals(tone, o.tone);
    }

    /**
     * Same scheme as Score.hashCode. Float.hashCode is the float's bit pattern, so 0.0f
     * contributes 0 and -0.0f does not, which matches equals treating them as different.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (overall != null ? overall.hashCode() : 0);
        result = result * 37 + (pronunciation != null ? pronunciation.hashCode() : 0);
        result = result * 37 + (rawscore != null ? rawscore.hashCode() : 0);
        result = result * 37 + (stress != null ? stress.hashCode() : 0);
        result = result * 37 + (tempo != null ? tempo.hashCode() : 0);
        result = result * 37 + (intonation != null ? intonation.hashCode() : 0);
        result = result * 37 + (tone != null ? tone.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    /**
     * Floats print through Float.toString, so a score of 1 appears as 1.0.
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (overall != null) builder.append(", overall=").append(overall);
      if (pronunciation != null) builder.append(", pronunciation=").append(pronunciation);
      if (rawscore != null) builder.append(", rawscore=").append(rawscore);
      if (stress != null) builder.append(", stress=").append(stress);
      if (tempo != null) builder.append(", tempo=").append(tempo);
      if (intonation != null) builder.append(", intonation=").append(intonation);
      if (tone != null) builder.append(", tone=").append(tone);
      return builder.replace(0, 2, "WordScoreDetail{").append('}').toString();
    }

    /**
     * Every field here is FLOAT, so each set field costs exactly five bytes: one key byte, since
     * tags 1 to 7 fit in one, plus four data bytes. A detail with all seven set encodes to 35
     * bytes plus any unknown bytes.
     */
    private static final class ProtoAdapter_WordScoreDetail extends ProtoAdapter<WordScoreDetail> {
      public ProtoAdapter_WordScoreDetail() {
        super(FieldEncoding.LENGTH_DELIMITED, WordScoreDetail.class);
      }

      @Override
      public int encodedSize(WordScoreDetail value) {
        return ProtoAdapter.FLOAT.encodedSizeWithTag(1, value.overall)
            + ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.pronunciation)
            + ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.rawscore)
            + ProtoAdapter.FLOAT.encodedSizeWithTag(4, value.stress)
            + ProtoAdapter.FLOAT.encodedSizeWithTag(5, value.tempo)
            + ProtoAdapter.FLOAT.encodedSizeWithTag(6, value.intonation)
            + ProtoAdapter.FLOAT.encodedSizeWithTag(7, value.tone)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, WordScoreDetail value) throws IOException {
        ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.overall);
        ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.pronunciation);
        ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.rawscore);
        ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.stress);
        ProtoAdapter.FLOAT.encodeWithTag(writer, 5, value.tempo);
        ProtoAdapter.FLOAT.encodeWithTag(writer, 6, value.intonation);
        ProtoAdapter.FLOAT.encodeWithTag(writer, 7, value.tone);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Same token and tag loop as WordScore's decode; any tag above 7 is kept as an unknown
       * field.
       */
      @Override
      public WordScoreDetail decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.overall(ProtoAdapter.FLOAT.decode(reader)); break;
            case 2: builder.pronunciation(ProtoAdapter.FLOAT.decode(reader)); break;
            case 3: builder.rawscore(ProtoAdapter.FLOAT.decode(reader)); break;
            case 4: builder.stress(ProtoAdapter.FLOAT.decode(reader)); break;
            case 5: builder.tempo(ProtoAdapter.FLOAT.decode(reader)); break;
            case 6: builder.intonation(ProtoAdapter.FLOAT.decode(reader)); break;
            case 7: builder.tone(ProtoAdapter.FLOAT.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      /**
       * No field here is marked for redaction, so redacting only drops unknown fields and the
       * float values survive unchanged.
       */
      @Override
      public WordScoreDetail redact(WordScoreDetail value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * Starts with every field null; build() passes them straight to the eight-argument constructor
     * along with the collected unknown fields.
     */
    public static final class Builder extends Message.Builder<WordScoreDetail, Builder> {
      public Float overall;

      public Float pronunciation;

      public Float rawscore;

      public Float stress;

      public Float tempo;

      public Float intonation;

      public Float tone;

      public Builder() {
      }

      public Builder overall(Float overall) {
        this.overall = overall;
        return this;
      }

      public Builder pronunciation(Float pronunciation) {
        this.pronunciation = pronunciation;
        return this;
      }

      public Builder rawscore(Float rawscore) {
        this.rawscore = rawscore;
        return this;
      }

      public Builder stress(Float stress) {
        this.stress = stress;
        return this;
      }

      public Builder tempo(Float tempo) {
        this.tempo = tempo;
        return this;
      }

      public Builder intonation(Float intonation) {
        this.intonation = intonation;
        return this;
      }

      public Builder tone(Float tone) {
        this.tone = tone;
        return this;
      }

      @Override
      public WordScoreDetail build() {
        return new WordScoreDetail(overall, pronunciation, rawscore, stress, tempo, intonation, tone, super.buildUnknownFields());
      }
    }
  }

  /**
   * Per-word numeric statistics mixing INT32, INT64 and FLOAT fields, tags 1 to 8, each null when
   * absent. This class checks no relation between start, end and post, so nothing here guarantees
   * start is at most end.
   */
  public static final class WordScoreStats extends Message<WordScoreStats, WordScoreStats.Builder> {
    public static final ProtoAdapter<WordScoreStats> ADAPTER = new ProtoAdapter_WordScoreStats();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_KEYWORD = 0;

    public static final Long DEFAULT_START = 0L;

    public static final Long DEFAULT_END = 0L;

    public static final Long DEFAULT_POST = 0L;

    public static final Float DEFAULT_DURATION = 0F;

    public static final Float DEFAULT_ENERGY = 0F;

    public static final Integer DEFAULT_STRESS_PATTERN = 0;

    public static final Float DEFAULT_CONF = 0F;

    /**
     * INT32 varint; a negative value is sign-extended to 64 bits on the wire and takes ten data
     * bytes, so -1 costs 11 bytes including its key.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer keyword;

    /**
     * INT64 varints grow with the value: 1000 is below 16384 and needs two data bytes, three with
     * the key, while 0 needs one.
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long start;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long end;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long post;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float duration;

    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float energy;

    @WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer stress_pattern;

    @WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float conf;

    public WordScoreStats(Integer keyword, Long start, Long end, Long post, Float duration,
        Float energy, Integer stress_pattern, Float conf) {
      this(keyword, start, end, post, duration, energy, stress_pattern, conf, ByteString.EMPTY);
    }

    public WordScoreStats(Integer keyword, Long start, Long end, Long post, Float duration,
        Float energy, Integer stress_pattern, Float conf, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.keyword = keyword;
      this.start = start;
      this.end = end;
      this.post = post;
      this.duration = duration;
      this.energy = energy;
      this.stress_pattern = stress_pattern;
      this.conf = conf;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.keyword = keyword;
      builder.start = start;
      builder.end = end;
      builder.post = post;
      builder.duration = duration;
      builder.energy = energy;
      builder.stress_pattern = stress_pattern;
      builder.conf = conf;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof WordScoreStats)) return false;
      WordScoreStats o = (WordScoreStats) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(keyword, o.keyword)
          && Internal.equals(start, o.start)
          && Internal.equals(end, o.end)
          && Internal.equals(post, o.post)
          && Internal.equals(duration, o.duration)
          && Internal.equals(energy, o.energy)
          && Internal.equals(stress_pattern, o.stress_pattern)
          && Internal.equals(conf, o.conf);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (keyword != null ? keyword.hashCode() : 0);
        result = result * 37 + (start != null ? start.hashCode() : 0);
        result = result * 37 + (end != null ? end.hashCode() : 0);
        result = result * 37 + (post != null ? post.hashCode() : 0);
        result = result * 37 + (duration != null ? duration.hashCode() : 0);
        result = result * 37 + (energy != null ? energy.hashCode() : 0);
        result = result * 37 + (stress_pattern != null ? stress_pattern.hashCode() : 0);
        result = result * 37 + (conf != null ? conf.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (keyword != null) builder.append(", keyword=").append(keyword);
      if (start != null) builder.append(", start=").append(start);
      if (end != null) builder.append(", end=").append(end);
      if (post != null) builder.append(", post=").append(post);
      if (duration != null) builder.append(", duration=").append(duration);
      if (energy != null) builder.append(", energy=").append(energy);
      if (stress_pattern != null) builder.append(", stress_pattern=").append(stress_pattern);
      if (conf != null) builder.append(", conf=").append(conf);
      return builder.replace(0, 2, "WordScoreStats{").append('}').toString();
    }

    private static final class ProtoAdapter_WordScoreStats extends ProtoAdapter<WordScoreStats> {
      public ProtoAdapter_WordScoreStats() {
        super(FieldEncoding.LENGTH_DELIMITED, WordScoreStats.class);
      }

      /**
       * Mixed encodings make the size depend on the values: a set float always costs 5 bytes with
       * its key, while varints vary. For keyword 1, start 1000 and duration 0.5 alone the sum is 2
       * + 3 + 5 = 10 bytes.
       */
      @Override
      public int encodedSize(WordScoreStats value) {
        return ProtoAdapter.INT32.encodedSizeWithTag(1, value.keyword)
            + ProtoAdapter.INT64.encodedSizeWithTag(2, value.start)
            + ProtoAdapter.INT64.encodedSizeWithTag(3, value.end)
            + ProtoAdapter.INT64.encodedSizeWithTag(4, value.post)
            + ProtoAdapter.FLOAT.encodedSizeWithTag(5, value.duration)
            + ProtoAdapter.FLOAT.encodedSizeWithTag(6, value.energy)
            + ProtoAdapter.INT32.encodedSizeWithTag(7, value.stress_pattern)
            + ProtoAdapter.FLOAT.encodedSizeWithTag(8, value.conf)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, WordScoreStats value) throws IOException {
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.keyword);
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.start);
        ProtoAdapter.INT64.encodeWithTag(writer, 3, value.end);
        ProtoAdapter.INT64.encodeWithTag(writer, 4, value.post);
        ProtoAdapter.FLOAT.encodeWithTag(writer, 5, value.duration);
        ProtoAdapter.FLOAT.encodeWithTag(writer, 6, value.energy);
        ProtoAdapter.INT32.encodeWithTag(writer, 7, value.stress_pattern);
        ProtoAdapter.FLOAT.encodeWithTag(writer, 8, value.conf);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Integer fields decode through the same varint adapters used to write them; the loop, the
       * last-value-wins rule and unknown-tag handling match WordScore's decode.
       */
      @Override
      public WordScoreStats decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.keyword(ProtoAdapter.INT32.decode(reader)); break;
            case 2: builder.start(ProtoAdapter.INT64.decode(reader)); break;
            case 3: builder.end(ProtoAdapter.INT64.decode(reader)); break;
            case 4: builder.post(ProtoAdapter.INT64.decode(reader)); break;
            case 5: builder.duration(ProtoAdapter.FLOAT.decode(reader)); break;
            case 6: builder.energy(ProtoAdapter.FLOAT.decode(reader)); break;
            case 7: builder.stress_pattern(ProtoAdapter.INT32.decode(reader)); break;
            case 8: builder.conf(ProtoAdapter.FLOAT.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      /**
       * Drops only unknown fields, as in WordScoreDetail; the statistics are kept.
       */
      @Override
      public WordScoreStats redact(WordScoreStats value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * All fields begin null; build() hands them to the nine-argument constructor with the
     * collected unknown fields.
     */
    public static final class Builder extends Message.Builder<WordScoreStats, Builder> {
      public Integer keyword;

      public Long start;

      public Long end;

      public Long post;

      public Float duration;

      public Float energy;

      public Integer stress_pattern;

      public Float conf;

      public Builder() {
      }

      public Builder keyword(Integer keyword) {
        this.keyword = keyword;
        return this;
      }

      public Builder start(Long start) {
        this.start = start;
        return this;
      }

      public Builder end(Long end) {
        this.end = end;
        return this;
      }

      public Builder post(Long post) {
        this.post = post;
        return this;
      }

      public Builder duration(Float duration) {
        this.duration = duration;
        return this;
      }

      public Builder energy(Float energy) {
        this.energy = energy;
        return this;
      }

      public Builder stress_pattern(Integer stress_pattern) {
        this.stress_pattern = stress_pattern;
        return this;
      }

      public Builder conf(Float conf) {
        this.conf = conf;
        return this;
      }

      @Override
      public WordScoreStats build() {
        return new WordScoreStats(keyword, start, end, post, duration, energy, stress_pattern, conf, super.buildUnknownFields());
      }
    }
  }

  /**
   * Mutable staging object for Score. Public fields may be assigned directly, but words should
   * stay a non-null list, because the built Score's equals, hashCode and toString use it without a
   * null check.
   */
  public static final class Builder extends Message.Builder<Score, Builder> {
    public String version;

    public String locale;

    public String am_version;

    public String sm_version;

    public String snr;

    public String sil_prob;

    public Float overall;

    public Float pronunciation;

    public Float avgkws;

    public Float tempo;

    public Float stress;

    public Float intonation;

    public Float accuracy;

    public Float integrity;

    public Float confidence;

    public Float fluency;

    /**
     * Starts as an empty mutable list from the constructor; decode appends to it directly for each
     * tag-17 entry.
     */
    public List<WordScore> words;

    public String service_type;

    public StorageKind storage_kind;

    public String user_audio_uri;

    public Builder() {
      // Initialised here so decode and callers can add elements without first calling words().
      words = Internal.newMutableList();
    }

    public Builder version(String version) {
      this.version = version;
      return this;
    }

    public Builder locale(String locale) {
      this.locale = locale;
      return this;
    }

    public Builder am_version(String am_version) {
      this.am_version = am_version;
      return this;
    }

    public Builder sm_version(String sm_version) {
      this.sm_version = sm_version;
      return this;
    }

    public Builder snr(String snr) {
      this.snr = snr;
      return this;
    }

    public Builder sil_prob(String sil_prob) {
      this.sil_prob = sil_prob;
      return this;
    }

    public Builder overall(Float overall) {
      this.overall = overall;
      return this;
    }

    public Builder pronunciation(Float pronunciation) {
      this.pronunciation = pronunciation;
      return this;
    }

    public Builder avgkws(Float avgkws) {
      this.avgkws = avgkws;
      return this;
    }

    public Builder tempo(Float tempo) {
      this.tempo = tempo;
      return this;
    }

    public Builder stress(Float stress) {
      this.stress = stress;
      return this;
    }

    public Builder intonation(Float intonation) {
      this.intonation = intonation;
      return this;
    }

    public Builder accuracy(Float accuracy) {
      this.accuracy = accuracy;
      return this;
    }

    public Builder integrity(Float integrity) {
      this.integrity = integrity;
      return this;
    }

    public Builder confidence(Float confidence) {
      this.confidence = confidence;
      return this;
    }

    public Builder fluency(Float fluency) {
      this.fluency = fluency;
      return this;
    }

    /**
     * Sets {@code words}. Will override previous values set on this field.
     */
    public Builder words(List<WordScore> words) {
      // Rejects a null list or any null element before storing. The caller's list itself is
      // stored, so changes the caller makes to it before build() are picked up, and a later
      // builder.words.add fails if that list does not support adding.
      Internal.checkElementsNotNull(words);
      this.words = words;
      return this;
    }

    public Builder service_type(String service_type) {
      this.service_type = service_type;
      return this;
    }

    public Builder storage_kind(StorageKind storage_kind) {
      this.storage_kind = storage_kind;
      return this;
    }

    public Builder user_audio_uri(String user_audio_uri) {
      this.user_audio_uri = user_audio_uri;
      return this;
    }

    /**
     * May be called repeatedly; each call makes a separate Score with its own copy of words, so
     * the builder stays usable afterwards.
     */
    @Override
    public Score build() {
      return new Score(this, super.buildUnknownFields());
    }
  }

  /**
   * Length-delimited adapter for the top-level message; it hands field 17 to WordScore.ADAPTER and
   * field 19 to StorageKind.ADAPTER and keeps unknown fields the same way the nested adapters do.
   */
  private static final class ProtoAdapter_Score extends ProtoAdapter<Score> {
    public ProtoAdapter_Score() {
      super(FieldEncoding.LENGTH_DELIMITED, Score.class);
    }

    /**
     * Must list exactly the fields encode writes, with the same tags and adapters, or a Score
     * nested inside another message gets a wrong length prefix. A key is tag*8 plus the wire type,
     * so tags 16 to 20 need two key bytes (16*8 = 128 no longer fits in one): fluency costs 6
     * bytes where overall costs 5. asRepeated sizes each word as its own tagged, length-prefixed
     * entry, and an empty list adds 0.
     */
    @Override
    public int encodedSize(Score value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.version)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.locale)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.am_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.sm_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.snr)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.sil_prob)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(7, value.overall)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(8, value.pronunciation)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(9, value.avgkws)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(10, value.tempo)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(11, value.stress)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(12, value.intonation)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(13, value.accuracy)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(14, value.integrity)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(15, value.confidence)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(16, value.fluency)
          + WordScore.ADAPTER.asRepeated().encodedSizeWithTag(17, value.words)
          + ProtoAdapter.STRING.encodedSizeWithTag(18, value.service_type)
          + StorageKind.ADAPTER.encodedSizeWithTag(19, value.storage_kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(20, value.user_audio_uri)
          + value.unknownFields().size();
    }

    /**
     * Writes fields in tag order, skipping nulls; words becomes one tag-17 entry per element in
     * list order, and unknown bytes, whether kept by the reader or added by decode's enum
     * fallback, follow after every known field.
     */
    @Override
    public void encode(ProtoWriter writer, Score value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.version);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.locale);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.am_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.sm_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.snr);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.sil_prob);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 7, value.overall);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 8, value.pronunciation);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 9, value.avgkws);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 10, value.tempo);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 11, value.stress);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 12, value.intonation);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 13, value.accuracy);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 14, value.integrity);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 15, value.confidence);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 16, value.fluency);
      WordScore.ADAPTER.asRepeated().encodeWithTag(writer, 17, value.words);
      ProtoAdapter.STRING.encodeWithTag(writer, 18, value.service_type);
      StorageKind.ADAPTER.encodeWithTag(writer, 19, value.storage_kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 20, value.user_audio_uri);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads into a fresh Builder whose words list is already empty; a scalar tag seen twice is
     * overwritten by the later value, and an absent tag leaves its field null.
     */
    @Override
    public Score decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.version(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.locale(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.am_version(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.sm_version(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.snr(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.sil_prob(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.overall(ProtoAdapter.FLOAT.decode(reader)); break;
          case 8: builder.pronunciation(ProtoAdapter.FLOAT.decode(reader)); break;
          case 9: builder.avgkws(ProtoAdapter.FLOAT.decode(reader)); break;
          case 10: builder.tempo(ProtoAdapter.FLOAT.decode(reader)); break;
          case 11: builder.stress(ProtoAdapter.FLOAT.decode(reader)); break;
          case 12: builder.intonation(ProtoAdapter.FLOAT.decode(reader)); break;
          case 13: builder.accuracy(ProtoAdapter.FLOAT.decode(reader)); break;
          case 14: builder.integrity(ProtoAdapter.FLOAT.decode(reader)); break;
          case 15: builder.confidence(ProtoAdapter.FLOAT.decode(reader)); break;
          case 16: builder.fluency(ProtoAdapter.FLOAT.decode(reader)); break;
          // Appends instead of replacing, so entries keep their wire order and several tag-17
          // entries build up the list.
          case 17: builder.words.add(WordScore.ADAPTER.decode(reader)); break;
          case 18: builder.service_type(ProtoAdapter.STRING.decode(reader)); break;
          // A number StorageKind does not define throws EnumConstantNotFoundException; storing it
          // as an unknown VARINT field lets re-encoding write the same number back, while
          // storage_kind keeps its earlier value, null if no valid tag 19 was read. For example a
          // wire value of 5 ends up in unknownFields with storage_kind null. Unknown fields added
          // here come before those the reader buffers, which are added after the loop.
          case 19: {
            try {
              builder.storage_kind(StorageKind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 20: builder.user_audio_uri(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Adds the unknown fields the reader buffered in the default branch; the token must be the
      // one beginMessage returned above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Redacts each words element through WordScore.ADAPTER, which also strips the nested unknown
     * fields, and clears Score's own unknown fields. No field here is marked for redaction, so
     * every string and float, user_audio_uri included, is kept.
     */
    @Override
    public Score redact(Score value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.words, WordScore.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
