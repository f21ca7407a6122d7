/*
 * Holds one protobuf record of a scored word as an immutable Wire message: an int32 score, a Type
 * enum value and two strings, plus the bytes of unrecognised tags. The Builder gathers values and
 * build() freezes them, while ADAPTER encodes, decodes into a Builder and redacts. The nested Type
 * enum maps wire numbers 0 to 6 to constants, and decode keeps any other number as an unknown
 * field instead of failing.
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

public final class WordScore extends Message<WordScore, WordScore.Builder> {
  public static final ProtoAdapter<WordScore> ADAPTER = new ProtoAdapter_WordScore();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_SCORE = 0;

  /**
   * DEFAULT_TYPE is not applied anywhere here; an unset or unrecognised type leaves the field
   * null, not INVALID.
   */
  public static final Type DEFAULT_TYPE = Type.INVALID;

  public static final String DEFAULT_WORD = "";

  public static final String DEFAULT_PROMPT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer score;

  @WireField(
      tag = 2,
      adapter = "algorithm.speech.WordScore$Type#ADAPTER"
  )
  public final Type type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String word;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String prompt;

  public WordScore(Integer score, Type type, String word, String prompt) {
    this(score, type, word, prompt, ByteString.EMPTY);
  }

  public WordScore(Integer score, Type type, String word, String prompt, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.score = score;
    this.type = type;
    this.word = word;
    this.prompt = prompt;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.score = score;
    builder.type = type;
    builder.word = word;
    builder.prompt = prompt;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WordScore)) return false;
    WordScore o = (WordScore) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(score, o.score)
        && Internal.equals(type, o.type)
        && Internal.equals(word, o.word)
        && Internal.equals(prompt, o.prompt);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (score != null ? score.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (word != null ? word.hashCode() : 0);
      result = result * 37 + (prompt != null ? prompt.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (score != null) builder.append(", score=").append(score);
    if (type != null) builder.append(", type=").append(type);
    if (word != null) builder.append(", word=").append(word);
    if (prompt != null) builder.append(", prompt=").append(prompt);
    return builder.replace(0, 2, "WordScore{").append('}').toString();
  }

  /**
   * Each constant carries its wire number, which getValue returns and the adapter writes when
   * encoding.
   */
  public enum Type implements WireEnum {
    INVALID(0),

    CONTEXT(1),

    BLANK(2),

    COMPULSORY(3),

    OPTIONAL(4),

    KEYWORD(5),

    NONEKEYWORD(6);

    public static final ProtoAdapter<Type> ADAPTER = new ProtoAdapter_Type();

    private final int value;

    Type(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Type fromValue(int value) {
      // A number outside 0 to 6 gives null, which EnumAdapter turns into an
      // EnumConstantNotFoundException while decoding.
      switch (value) {
        case 0: return INVALID;
        case 1: return CONTEXT;
        case 2: return BLANK;
        case 3: return COMPULSORY;
        case 4: return OPTIONAL;
        case 5: return KEYWORD;
        case 6: return NONEKEYWORD;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Reads and writes the enum as a varint and delegates the number-to-constant lookup to
     * Type.fromValue.
     */
    private static final class ProtoAdapter_Type extends EnumAdapter<Type> {
      ProtoAdapter_Type() {
        super(Type.class);
      }

      @Override
      protected Type fromValue(int value) {
        return Type.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<WordScore, Builder> {
    public Integer score;

    public Type type;

    public String word;

    public String prompt;

    /**
     * There are no repeated fields, so the builder starts with every field null.
     */
    public Builder() {
    }

    public Builder score(Integer score) {
      this.score = score;
      return this;
    }

    public Builder type(Type type) {
      this.type = type;
      return this;
    }

    public Builder word(String word) {
      this.word = word;
      return this;
    }

    public Builder prompt(String prompt) {
      this.prompt = prompt;
      return this;
    }

    @Override
    public WordScore build() {
      // Unknown fields gathered by decode or newBuilder are attached to the new message.
      return new WordScore(score, type, word, prompt, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WordScore extends ProtoAdapter<WordScore> {
    public ProtoAdapter_WordScore() {
      super(FieldEncoding.LENGTH_DELIMITED, WordScore.class);
    }

    @Override
    public int encodedSize(WordScore value) {
      // The type field costs its tag byte plus a varint; for example, KEYWORD (5) takes 2 bytes
      // and a null type takes none. Unknown bytes are counted as they are, matching encode.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.score)
          + Type.ADAPTER.encodedSizeWithTag(2, value.type)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.word)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.prompt)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WordScore value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.score);
      Type.ADAPTER.encodeWithTag(writer, 2, value.type);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.word);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.prompt);
      // Unknown bytes, including any kept unrecognised type number, are written after the known
      // fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WordScore decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.score(ProtoAdapter.INT32.decode(reader)); break;
          // Example: a tag-2 value of 9 has no constant, so the exception's value 9 is kept under
          // tag 2 as an unknown varint and type stays null. Encode later writes it back after
          // prompt, so the number is kept though its position moves.
          case 2: {
            try {
              builder.type(Type.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // keep unrecognised enum values as unknown varint fields
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.word(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.prompt(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are consumed and buffered by the reader, then attached after the
            // loop ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public WordScore redact(WordScore value) {
      // Nothing here is marked redacted, so redaction only drops unknown fields, including any
      // unrecognised type number kept by decode.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
