/*
 * Immutable protobuf message, in the Wire library's style, for one scoring result: a kind, two
 * unsigned 32-bit numbers (score and error code) and two optional nested scorer outputs. Callers
 * create instances through the two constructors or through Builder, and newBuilder copies every
 * field back out to make modified copies. The shared ADAPTER does the wire work. It sizes, encodes
 * and decodes the message by tags 1 to 5 and redacts nested outputs. Decoding collects fields into
 * a Builder and keeps any tag or enum value it cannot read as unknown fields, which encoding
 * writes back after the known fields.
 */
package sprout.data_event.useraudio;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import dolemgo.DeliteScore;

import java.io.IOException;

import okio.ByteString;

public final class Score extends Message<Score, Score.Builder> {
  /**
   * Single adapter instance passed to every constructor's super call, so each Score serializes
   * through ProtoAdapter_Score.
   */
  public static final ProtoAdapter<Score> ADAPTER = new ProtoAdapter_Score();

  private static final long serialVersionUID = 0L;

  /**
   * The constructors never apply these defaults, so a field that was never set stays null rather
   * than taking these values.
   */
  public static final Score.Kind DEFAULT_KIND = Score.Kind.INVALID;

  public static final Integer DEFAULT_SCORE = 0;

  /**
   * Reuses DEFAULT_SCORE, so both defaults are the same Integer 0.
   */
  public static final Integer DEFAULT_ERROR_CODE = DEFAULT_SCORE;

  /**
   * Tag numbers on these fields must stay in step with encodedSize, encode and decode in
   * ProtoAdapter_Score.
   */
  @WireField(
      tag = 1,
      adapter = "sprout.data_event.useraudio.Score$Kind#ADAPTER"
  )
  public final Score.Kind kind;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer score;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer error_code;

  @WireField(
      tag = 4,
      adapter = "sprout.data_event.dolemgo.Score#ADAPTER"
  )
  public final sprout.data_event.dolemgo.Score scorer_output;

  @WireField(
      tag = 5,
      adapter = "dolemgo.DeliteScore#ADAPTER"
  )
  public final DeliteScore delite_scorer_output;

  public Score(Score.Kind kind, Integer score, Integer error_code,
      sprout.data_event.dolemgo.Score scorer_output, DeliteScore delite_scorer_output) {
    // Starts with no unknown fields, as when a message is built in code rather than decoded.
    this(kind, score, error_code, scorer_output, delite_scorer_output, ByteString.EMPTY);
  }

  public Score(Score.Kind kind, Integer score, Integer error_code,
      sprout.data_event.dolemgo.Score scorer_output, DeliteScore delite_scorer_output,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.kind = kind;
    this.score = score;
    this.error_code = error_code;
    this.scorer_output = scorer_output;
    this.delite_scorer_output = delite_scorer_output;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.kind = kind;
    builder.score = score;
    builder.error_code = error_code;
    builder.scorer_output = scorer_output;
    builder.delite_scorer_output = delite_scorer_output;
    // Copying unknown fields keeps bytes from a decoded message when it is rebuilt, for example
    // after changing only score.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Score)) return false;
    Score o = (Score) other;
    // Unknown fields take part too, so two messages with equal known fields but different
    // unrecognized bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(score, o.score)
        && Internal.equals(error_code, o.error_code)
        && Internal.equals(scorer_output, o.scorer_output)
        && Internal.equals(delite_scorer_output, o.delite_scorer_output);
  }

  @Override
  public int hashCode() {
    // The hashCode field inherited from Message caches the result; 0 means not yet computed, so a
    // hash that works out to 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (score != null ? score.hashCode() : 0);
      result = result * 37 + (error_code != null ? error_code.hashCode() : 0);
      result = result * 37 + (scorer_output != null ? scorer_output.hashCode() : 0);
      result = result * 37 + (delite_scorer_output != null ? delite_scorer_output.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (kind != null) builder.append(", kind=").append(kind);
    if (score != null) builder.append(", score=").append(score);
    if (error_code != null) builder.append(", error_code=").append(error_code);
    if (scorer_output != null) builder.append(", scorer_output=").append(scorer_output);
    if (delite_scorer_output != null) builder.append(", delite_scorer_output=").append(delite_scorer_output);
    // Each present field is appended with a leading ", "; replacing the first two characters turns
    // ", kind=ERROR, score=5" into "Score{kind=ERROR, score=5}", and an all-null message gives
    // "Score{}".
    return builder.replace(0, 2, "Score{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Score, Builder> {
    public Score.Kind kind;

    public Integer score;

    public Integer error_code;

    public sprout.data_event.dolemgo.Score scorer_output;

    public DeliteScore delite_scorer_output;

    public Builder() {
    }

    public Builder kind(Score.Kind kind) {
      this.kind = kind;
      return this;
    }

    public Builder score(Integer score) {
      this.score = score;
      return this;
    }

    public Builder error_code(Integer error_code) {
      this.error_code = error_code;
      return this;
    }

    public Builder scorer_output(sprout.data_event.dolemgo.Score scorer_output) {
      this.scorer_output = scorer_output;
      return this;
    }

    public Builder delite_scorer_output(DeliteScore delite_scorer_output) {
      this.delite_scorer_output = delite_scorer_output;
      return this;
    }

    @Override
    public Score build() {
      // Unknown fields gathered in the builder, from newBuilder or decode, are attached to the new
      // message.
      return new Score(kind, score, error_code, scorer_output, delite_scorer_output, super.buildUnknownFields());
    }
  }

  /**
   * The numbers in parentheses are the values written on the wire for tag 1.
   */
  public enum Kind implements WireEnum {
    INVALID(0),

    ERROR(1),

    SCALE_100(2);

    public static final ProtoAdapter<Score.Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Score.Kind fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return ERROR;
        case 2: return SCALE_100;
        // Unknown numbers give null, which EnumAdapter turns into EnumConstantNotFoundException
        // during decode.
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_Kind extends EnumAdapter<Score.Kind> {
      ProtoAdapter_Kind() {
        super(Score.Kind.class);
      }

      @Override
      protected Score.Kind fromValue(int value) {
        return Score.Kind.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_Score extends ProtoAdapter<Score> {
    ProtoAdapter_Score() {
      super(FieldEncoding.LENGTH_DELIMITED, Score.class);
    }

    @Override
    public int encodedSize(Score value) {
      // Must agree with encode byte for byte; Wire's encodedSizeWithTag counts a null field as 0
      // bytes, so unset fields add nothing.
      return Score.Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.score)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.error_code)
          + sprout.data_event.dolemgo.Score.ADAPTER.encodedSizeWithTag(4, value.scorer_output)
          + DeliteScore.ADAPTER.encodedSizeWithTag(5, value.delite_scorer_output)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Score value) throws IOException {
      // Known fields go out in tag order, then the raw unknown-field bytes, matching the sum in
      // encodedSize.
      Score.Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.score);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.error_code);
      sprout.data_event.dolemgo.Score.ADAPTER.encodeWithTag(writer, 4, value.scorer_output);
      DeliteScore.ADAPTER.encodeWithTag(writer, 5, value.delite_scorer_output);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Score decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A kind value outside 0 to 2, for example 7, is not dropped: the catch keeps it as
              // an unknown varint field under tag 1, so re-encoding still writes 7.
              builder.kind(Score.Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.score(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.error_code(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.scorer_output(sprout.data_event.dolemgo.Score.ADAPTER.decode(reader)); break;
          case 5: builder.delite_scorer_output(DeliteScore.ADAPTER.decode(reader)); break;
          default: {
            // Other tags are read and stored by the reader so they survive a decode and re-encode.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must follow the loop, since the reader only returns the collected unknown fields when the
      // message is closed with its token.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Score redact(Score value) {
      Builder builder = value.newBuilder();
      // Only the nested outputs are redacted by their own adapters; kind, score and error_code are
      // kept as they are.
      if (builder.scorer_output != null) builder.scorer_output = sprout.data_event.dolemgo.Score.ADAPTER.redact(builder.scorer_output);
      if (builder.delite_scorer_output != null) builder.delite_scorer_output = DeliteScore.ADAPTER.redact(builder.delite_scorer_output);
      // Unknown fields are dropped because their contents cannot be checked for redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
