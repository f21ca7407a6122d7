/*
 * Carries settings for a read-aloud request as an immutable Wire protobuf message: a Kind level
 * (tag 1), a rich_text string (tag 2) and two boolean switches (tags 3 and 4). The nested adapter
 * encodes and decodes the message, and decoding goes through the Builder. Unrecognised tags are
 * kept as unknown-field bytes and written back on encode. An enum number that Kind does not know
 * is also kept as an unknown field instead of failing the decode. newBuilder copies both the
 * fields and the unknown bytes, so a decoded message can be edited and re-encoded without losing
 * data.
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

import okio.ByteString;

public final class ReadaloudMeta extends Message<ReadaloudMeta, ReadaloudMeta.Builder> {
  public static final ProtoAdapter<ReadaloudMeta> ADAPTER = new ProtoAdapter_ReadaloudMeta();

  private static final long serialVersionUID = 0L;

  /**
   * Published defaults only: build does not apply them, so unset fields stay null. DEFAULT_KIND is
   * the constant whose wire value is 0.
   */
  public static final Kind DEFAULT_KIND = Kind.BASIC;

  public static final String DEFAULT_RICH_TEXT = "";

  public static final Boolean DEFAULT_REMOVE_WORD_LEVEL_PUNCTUATION = false;

  /**
   * Refers to the constant above, so this default is also false.
   */
  public static final Boolean DEFAULT_POPULATE_FORCED_OUT_WORDS_IN_PARTIAL_RESULT = DEFAULT_REMOVE_WORD_LEVEL_PUNCTUATION;

  /**
   * Stays null both when tag 1 is absent and when it held a number Kind does not know; in the
   * second case the raw number sits in the unknown fields instead.
   */
  @WireField(
      tag = 1,
      adapter = "algorithm.speech.ReadaloudMeta$Kind#ADAPTER"
  )
  public final Kind kind;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rich_text;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean remove_word_level_punctuation;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean populate_forced_out_words_in_partial_result;

  public ReadaloudMeta(Kind kind, String rich_text, Boolean remove_word_level_punctuation,
      Boolean populate_forced_out_words_in_partial_result) {
    // Messages built in code start with no unknown fields.
    this(kind, rich_text, remove_word_level_punctuation, populate_forced_out_words_in_partial_result, ByteString.EMPTY);
  }

  public ReadaloudMeta(Kind kind, String rich_text, Boolean remove_word_level_punctuation,
      Boolean populate_forced_out_words_in_partial_result, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.kind = kind;
    this.rich_text = rich_text;
    this.remove_word_level_punctuation = remove_word_level_punctuation;
    this.populate_forced_out_words_in_partial_result = populate_forced_out_words_in_partial_result;
  }

  @Override
  public Builder newBuilder() {
    // Unknown fields are copied too, including an unrecognised kind number, so rebuilding from a
    // decoded message keeps them.
    Builder builder = new Builder();
    builder.kind = kind;
    builder.rich_text = rich_text;
    builder.remove_word_level_punctuation = remove_word_level_punctuation;
    builder.populate_forced_out_words_in_partial_result = populate_forced_out_words_in_partial_result;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ReadaloudMeta)) return false;
    ReadaloudMeta o = (ReadaloudMeta) other;
    // Equality covers unknown fields as well, so an unrecognised kind number kept there makes two
    // messages with the same known fields unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(rich_text, o.rich_text)
        && Internal.equals(remove_word_level_punctuation, o.remove_word_level_punctuation)
        && Internal.equals(populate_forced_out_words_in_partial_result, o.populate_forced_out_words_in_partial_result);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with 0 meaning not yet computed. kind adds its enum
    // hashCode, which is identity-based and not the wire number.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (rich_text != null ? rich_text.hashCode() : 0);
      result = result * 37 + (remove_word_level_punctuation != null ? remove_word_level_punctuation.hashCode() : 0);
      result = result * 37 + (populate_forced_out_words_in_partial_result != null ? populate_forced_out_words_in_partial_result.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (kind != null) builder.append(", kind=").append(kind);
    if (rich_text != null) builder.append(", rich_text=").append(rich_text);
    if (remove_word_level_punctuation != null) builder.append(", remove_word_level_punctuation=").append(remove_word_level_punctuation);
    if (populate_forced_out_words_in_partial_result != null) builder.append(", populate_forced_out_words_in_partial_result=").append(populate_forced_out_words_in_partial_result);
    // Each present field adds a ", " that the first replace turns into the prefix. For example
    // kind=PREMIUM and rich_text="hi" give "ReadaloudMeta{kind=PREMIUM, rich_text=hi}", and with
    // no fields set the result is "ReadaloudMeta{}".
    return builder.replace(0, 2, "ReadaloudMeta{").append('}').toString();
  }

  /**
   * Each constant carries its own wire number, and the enum ADAPTER turns a number back into a
   * constant through fromValue.
   */
  public enum Kind implements WireEnum {
    BASIC(0),

    PREMIUM(1),

    PROFESSIONAL(2);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    /**
     * Returns null for any number other than 0, 1 or 2; the adapter then raises
     * EnumConstantNotFoundException, which decode catches.
     */
    public static Kind fromValue(int value) {
      switch (value) {
        case 0: return BASIC;
        case 1: return PREMIUM;
        case 2: return PROFESSIONAL;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Supplies the number-to-constant lookup that EnumAdapter needs for decoding; encoding writes
     * getValue as a varint.
     */
    private static final class ProtoAdapter_Kind extends EnumAdapter<Kind> {
      ProtoAdapter_Kind() {
        super(Kind.class);
      }

      @Override
      protected Kind fromValue(int value) {
        return Kind.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_ReadaloudMeta extends ProtoAdapter<ReadaloudMeta> {
    ProtoAdapter_ReadaloudMeta() {
      super(FieldEncoding.LENGTH_DELIMITED, ReadaloudMeta.class);
    }

    @Override
    public int encodedSize(ReadaloudMeta value) {
      // Has to match encode field for field, because this total becomes the message's length
      // prefix when it is nested or framed; null fields count 0.
      return Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.rich_text)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.remove_word_level_punctuation)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.populate_forced_out_words_in_partial_result)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ReadaloudMeta value) throws IOException {
      // Null fields are skipped, and unknown bytes are written last and unchanged, so an
      // unrecognised kind kept under tag 1 is written back with its original number.
      Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.rich_text);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.remove_word_level_punctuation);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.populate_forced_out_words_in_partial_result);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ReadaloudMeta decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1 at the end of the message; for a repeated tag the later
      // value replaces the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // If the number has no Kind constant, kind is left unset and the raw number is
              // stored as a varint unknown field under tag 1. For example wire value 5 gives kind
              // null, and a later encode writes tag 1 with value 5 again.
              builder.kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.rich_text(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.remove_word_level_punctuation(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.populate_forced_out_words_in_partial_result(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Skips and records the field so that endMessageAndGetUnknownFields can return it.
            reader.readUnknownField(tag);
          }
        }
      }
      // These bytes are added on top of any unknown kind number stored during the loop.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ReadaloudMeta redact(ReadaloudMeta value) {
      // Clears unknown fields, including a kept kind number, while every known field is left in
      // place.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ReadaloudMeta, Builder> {
    public Kind kind;

    public String rich_text;

    public Boolean remove_word_level_punctuation;

    public Boolean populate_forced_out_words_in_partial_result;

    public Builder() {
    }

    public Builder kind(Kind kind) {
      this.kind = kind;
      return this;
    }

    public Builder rich_text(String rich_text) {
      this.rich_text = rich_text;
      return this;
    }

    public Builder remove_word_level_punctuation(Boolean remove_word_level_punctuation) {
      this.remove_word_level_punctuation = remove_word_level_punctuation;
      return this;
    }

    public Builder populate_forced_out_words_in_partial_result(Boolean populate_forced_out_words_in_partial_result) {
      this.populate_forced_out_words_in_partial_result = populate_forced_out_words_in_partial_result;
      return this;
    }

    @Override
    public ReadaloudMeta build() {
      // Combines the builder fields with every unknown field gathered from decode or newBuilder.
      return new ReadaloudMeta(kind, rich_text, remove_word_level_punctuation, populate_forced_out_words_in_partial_result, super.buildUnknownFields());
    }
  }
}
