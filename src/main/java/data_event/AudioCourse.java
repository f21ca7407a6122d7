/*
 * Wire protobuf message with an enum kind at tag 1 and two string IDs at tags 2 and 3, together
 * with its Kind enum, adapter and Builder. decode fills a Builder tag by tag, and build creates
 * the immutable message. encode and encodedSize handle the fields in tag order, followed by the
 * preserved unknown bytes. Every field may be null: null is skipped when encoding and in toString,
 * and hashes as 0.
 */
package data_event;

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

public final class AudioCourse extends Message<AudioCourse, AudioCourse.Builder> {
  public static final ProtoAdapter<AudioCourse> ADAPTER = new ProtoAdapter_AudioCourse();

  /**
   * No code in this class applies the defaults, so an unset field stays null.
   */
  public static final Kind DEFAULT_KIND = Kind.INVALID;

  public static final String DEFAULT_ACTIVITY_ID = "";

  public static final String DEFAULT_SENTENCE_ID = "";

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "data_event.AudioCourse$Kind#ADAPTER"
  )
  public final Kind kind;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String activity_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sentence_id;

  public AudioCourse(Kind kind, String activity_id, String sentence_id) {
    this(kind, activity_id, sentence_id, ByteString.EMPTY);
  }

  public AudioCourse(Kind kind, String activity_id, String sentence_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.kind = kind;
    this.activity_id = activity_id;
    this.sentence_id = sentence_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.kind = kind;
    builder.activity_id = activity_id;
    builder.sentence_id = sentence_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AudioCourse)) return false;
    AudioCourse o = (AudioCourse) other;
    // Unknown bytes take part in equality. Two messages with equal fields but different preserved
    // unknown data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(activity_id, o.activity_id)
        && Internal.equals(sentence_id, o.sentence_id);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache inherited from Message, where 0 means not yet computed. A result that
    // itself comes out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
      result = result * 37 + (sentence_id != null ? sentence_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a leading comma and space, and replace swaps the first pair for the
    // class prefix. Example: kind QUIZ and activity_id a1 give AudioCourse{kind=QUIZ,
    // activity_id=a1}. With no fields set, the output is AudioCourse{}.
    if (kind != null) builder.append(", kind=").append(kind);
    if (activity_id != null) builder.append(", activity_id=").append(activity_id);
    if (sentence_id != null) builder.append(", sentence_id=").append(sentence_id);
    return builder.replace(0, 2, "AudioCourse{").append('}').toString();
  }

  public enum Kind implements WireEnum {
    INVALID(0),

    PRACTICE(1),

    QUIZ(2),

    WELCOME(3);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    /**
     * Any number outside 0 through 3 returns null, which the enum adapter turns into
     * EnumConstantNotFoundException.
     */
    public static Kind fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return PRACTICE;
        case 2: return QUIZ;
        case 3: return WELCOME;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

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

  private static final class ProtoAdapter_AudioCourse extends ProtoAdapter<AudioCourse> {
    public ProtoAdapter_AudioCourse() {
      super(FieldEncoding.LENGTH_DELIMITED, AudioCourse.class);
    }

    @Override
    public int encodedSize(AudioCourse value) {
      // Must count the same fields as encode. A null field adds zero bytes.
      return Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.activity_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.sentence_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AudioCourse value) throws IOException {
      Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.sentence_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AudioCourse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An enum number with no matching constant is kept as an unknown varint under tag 1
            // instead of failing. kind stays null, but the number is written back on encode.
            try {
              builder.kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.activity_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.sentence_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is skipped here, and its data is kept with the unknown fields
            // collected at the end of the message.
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AudioCourse redact(AudioCourse value) {
      // Redaction only strips unknown data. The declared fields are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable staging used by decode and newBuilder. Each setter returns the builder for chaining,
   * and build passes every field through unchecked, nulls included.
   */
  public static final class Builder extends Message.Builder<AudioCourse, Builder> {
    public Kind kind;

    public String activity_id;

    public String sentence_id;

    public Builder kind(Kind kind) {
      this.kind = kind;
      return this;
    }

    public Builder activity_id(String activity_id) {
      this.activity_id = activity_id;
      return this;
    }

    public Builder sentence_id(String sentence_id) {
      this.sentence_id = sentence_id;
      return this;
    }

    @Override
    public AudioCourse build() {
      return new AudioCourse(kind, activity_id, sentence_id, super.buildUnknownFields());
    }
  }
}
