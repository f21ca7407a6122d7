/*
 * Holds one scoring result as an immutable protobuf message: a version string, a question type,
 * out-of-set words, a list of SubScore entries and a status code. Callers fill a Builder and call
 * build(), which takes a snapshot of the list. ADAPTER.decode feeds each tagged field into a fresh
 * Builder. Encoding writes tags 1, 2, 5, 6 and 7 in that order, then any unknown bytes that were
 * kept. Field 2 uses the nested QuestionType enum and field 7 uses ScoreStatus.Code.
 */
package algorithm.speech;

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
   * This one codec handles size, encode, decode and redact. The constructor hands it to the
   * superclass so the message can serialize itself.
   */
  public static final ProtoAdapter<Score> ADAPTER = new ProtoAdapter_Score();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are not applied by the constructors or build(). A field that was never
   * set stays null and is left out when encoded.
   */
  public static final String DEFAULT_VERSION = "";

  public static final QuestionType DEFAULT_QUESTION_TYPE = QuestionType.INVALID;

  public static final String DEFAULT_OUT_OF_SET_WORDS = "";

  public static final ScoreStatus.Code DEFAULT_STATUS = ScoreStatus.Code.SUCCESS;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String version;

  @WireField(
      tag = 2,
      adapter = "algorithm.speech.Score$QuestionType#ADAPTER"
  )
  public final QuestionType question_type;

  /**
   * Tags jump from 2 to 5. Incoming fields 3 and 4 match no member and are kept only as unknown
   * bytes.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String out_of_set_words;

  @WireField(
      tag = 6,
      adapter = "algorithm.speech.SubScore#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<SubScore> sub_score;

  @WireField(
      tag = 7,
      adapter = "algorithm.speech.ScoreStatus$Code#ADAPTER"
  )
  public final ScoreStatus.Code status;

  /**
   * Convenience constructor for a message that carries no unknown fields.
   */
  public Score(String version, QuestionType question_type, String out_of_set_words,
      List<SubScore> sub_score, ScoreStatus.Code status) {
    this(version, question_type, out_of_set_words, sub_score, status, ByteString.EMPTY);
  }

  public Score(String version, QuestionType question_type, String out_of_set_words,
      List<SubScore> sub_score, ScoreStatus.Code status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.version = version;
    this.question_type = question_type;
    this.out_of_set_words = out_of_set_words;
    // The field stores an unmodifiable copy, so the list cannot change after construction. A null
    // list is rejected here, which is why equals, hashCode and toString use sub_score without null
    // checks.
    this.sub_score = Internal.immutableCopyOf("sub_score", sub_score);
    this.status = status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version = version;
    builder.question_type = question_type;
    builder.out_of_set_words = out_of_set_words;
    // The builder gets a mutable copy, so editing it never reaches this message. Unknown fields
    // are carried over so a rebuilt message keeps them.
    builder.sub_score = Internal.copyOf(sub_score);
    builder.status = status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Score)) return false;
    Score o = (Score) other;
    // Unknown bytes count toward equality. Two messages with identical fields but different kept
    // unknown data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(version, o.version)
        && Internal.equals(question_type, o.question_type)
        && Internal.equals(out_of_set_words, o.out_of_set_words)
        && sub_score.equals(o.sub_score)
        && Internal.equals(status, o.status);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, and 0 means not yet computed. A hash
    // that really is 0 is recomputed on every call. Caching works because every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (question_type != null ? question_type.hashCode() : 0);
      result = result * 37 + (out_of_set_words != null ? out_of_set_words.hashCode() : 0);
      result = result * 37 + sub_score.hashCode();
      result = result * 37 + (status != null ? status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version != null) builder.append(", version=").append(version);
    if (question_type != null) builder.append(", question_type=").append(question_type);
    if (out_of_set_words != null) builder.append(", out_of_set_words=").append(out_of_set_words);
    if (!sub_score.isEmpty()) builder.append(", sub_score=").append(sub_score);
    if (status != null) builder.append(", status=").append(status);
    // Each present field is appended with a leading ", ", and replace(0, 2) overwrites the first
    // separator with the prefix. If only version "v1" is set, ", version=v1" becomes
    // "Score{version=v1}". With nothing set, the empty builder becomes "Score{}".
    return builder.replace(0, 2, "Score{").append('}').toString();
  }

  /**
   * Wire numbers are sparse. Values such as 1, 2, 6 and 7 have no constant.
   */
  public enum QuestionType implements WireEnum {
    INVALID(0),

    SENTENCE_WORD_HUNT(3),

    CLASSIFICATION(4),

    PARAGRAPH_COMPLETION(5),

    SENTENCE_COMPLETION(8),

    SENTENCE_REPHRASE(9),

    CHOOSE_AND_READ(10),

    SEQUENCE_AND_READ(11),

    WORD_HUNT_WITH_HINT(12),

    SAY_THE_WORD(13),

    TRANSLATION(14),

    ERROR_CORRECTION(15),

    PARAPHRASE(16),

    PART1(101),

    PART2(102),

    PART3(103);

    public static final ProtoAdapter<QuestionType> ADAPTER = new ProtoAdapter_QuestionType();

    private final int value;

    QuestionType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static QuestionType fromValue(int value) {
      // A number with no constant returns null. EnumAdapter turns that into
      // EnumConstantNotFoundException, which decode catches; for example, 6 gives null here.
      switch (value) {
        case 0: return INVALID;
        case 3: return SENTENCE_WORD_HUNT;
        case 4: return CLASSIFICATION;
        case 5: return PARAGRAPH_COMPLETION;
        case 8: return SENTENCE_COMPLETION;
        case 9: return SENTENCE_REPHRASE;
        case 10: return CHOOSE_AND_READ;
        case 11: return SEQUENCE_AND_READ;
        case 12: return WORD_HUNT_WITH_HINT;
        case 13: return SAY_THE_WORD;
        case 14: return TRANSLATION;
        case 15: return ERROR_CORRECTION;
        case 16: return PARAPHRASE;
        case 101: return PART1;
        case 102: return PART2;
        case 103: return PART3;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Only the number-to-constant lookup is supplied here. EnumAdapter reads and writes the varint
     * and uses getValue when encoding.
     */
    private static final class ProtoAdapter_QuestionType extends EnumAdapter<QuestionType> {
      ProtoAdapter_QuestionType() {
        super(QuestionType.class);
      }

      @Override
      protected QuestionType fromValue(int value) {
        return QuestionType.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<Score, Builder> {
    public String version;

    public QuestionType question_type;

    public String out_of_set_words;

    public List<SubScore> sub_score;

    public ScoreStatus.Code status;

    public Builder() {
      // The list starts empty and mutable so decode can append repeated entries one at a time.
      sub_score = Internal.newMutableList();
    }

    /**
     * 版本号
     */
    public Builder version(String version) {
      this.version = version;
      return this;
    }

    /**
     * 题目类型
     */
    public Builder question_type(QuestionType question_type) {
      this.question_type = question_type;
      return this;
    }

    /**
     * 集外词
     */
    public Builder out_of_set_words(String out_of_set_words) {
      this.out_of_set_words = out_of_set_words;
      return this;
    }

    /**
     * 评分明细
     */
    public Builder sub_score(List<SubScore> sub_score) {
      // Null elements are rejected up front. The caller's list itself is stored, not a copy, so
      // changes to it before build() appear in the result; build() then makes the immutable copy.
      Internal.checkElementsNotNull(sub_score);
      this.sub_score = sub_score;
      return this;
    }

    /**
     * 错误码
     */
    public Builder status(ScoreStatus.Code status) {
      this.status = status;
      return this;
    }

    @Override
    public Score build() {
      // buildUnknownFields gathers the bytes added through addUnknownField and addUnknownFields,
      // including the enum values decode could not map.
      return new Score(version, question_type, out_of_set_words, sub_score, status, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Score extends ProtoAdapter<Score> {
    ProtoAdapter_Score() {
      super(FieldEncoding.LENGTH_DELIMITED, Score.class);
    }

    @Override
    public int encodedSize(Score value) {
      // This sum must equal the bytes encode writes, using the same tags. A null field adds 0
      // bytes and is skipped by encode.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.version)
          + QuestionType.ADAPTER.encodedSizeWithTag(2, value.question_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.out_of_set_words)
          + SubScore.ADAPTER.asRepeated().encodedSizeWithTag(6, value.sub_score)
          + ScoreStatus.Code.ADAPTER.encodedSizeWithTag(7, value.status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Score value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.version);
      QuestionType.ADAPTER.encodeWithTag(writer, 2, value.question_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.out_of_set_words);
      // asRepeated writes each SubScore as its own tag-6 entry.
      SubScore.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.sub_score);
      ScoreStatus.Code.ADAPTER.encodeWithTag(writer, 7, value.status);
      // Unknown bytes are appended after the known fields, so data under unrecognized tags
      // survives a decode-then-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Score decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. Fields may arrive in any order, and a
      // repeated tag may appear many times.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.version(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.question_type(QuestionType.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              // An unmapped enum number is kept rather than dropped. For example, question_type 6
              // is stored as unknown field 2 with varint 6, question_type stays null, and
              // re-encoding writes the 6 back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.out_of_set_words(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-6 occurrence appends one SubScore, so the list keeps the order found in the
          // bytes.
          case 6: builder.sub_score.add(SubScore.ADAPTER.decode(reader)); break;
          case 7: {
            try {
              builder.status(ScoreStatus.Code.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // The skipped field is buffered by the reader and returned later by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // This must run after the loop. The token from beginMessage ties it to this message's
      // bounds.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Score redact(Score value) {
      Builder builder = value.newBuilder();
      // Each SubScore in the builder's copied list is replaced with its redacted form, leaving the
      // original message untouched. The other fields are kept as they are, and unknown fields are
      // dropped.
      Internal.redactElements(builder.sub_score, SubScore.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
