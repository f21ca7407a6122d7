/*
 * Immutable protobuf message holding an enum kind and two string ids, read and written through the
 * Wire adapter in ADAPTER. The Builder gathers field values and build() hands them, with any
 * buffered unknown fields, to the four-argument constructor; newBuilder() copies a message back
 * into a Builder for editing. Decoding fills a fresh Builder tag by tag, and encoding writes tags
 * 1 to 3 and then the kept unknown bytes, so unrecognised fields survive a decode-encode round
 * trip.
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

public final class VideoCourse extends Message<VideoCourse, VideoCourse.Builder> {
  public static final ProtoAdapter<VideoCourse> ADAPTER = new ProtoAdapter_VideoCourse();

  private static final long serialVersionUID = 0L;

  /**
   * Neither the constructors nor the Builder apply these defaults, so a field never set stays null
   * rather than INVALID or the empty string.
   */
  public static final Kind DEFAULT_KIND = Kind.INVALID;

  public static final String DEFAULT_ACTIVITY_ID = "";

  public static final String DEFAULT_SENTENCE_ID = "";

  @WireField(
      tag = 1,
      adapter = "data_event.VideoCourse$Kind#ADAPTER"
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

  public VideoCourse(Kind kind, String activity_id, String sentence_id) {
    this(kind, activity_id, sentence_id, ByteString.EMPTY);
  }

  /**
   * Values are stored as given, null included; unknownFields holds the raw bytes of tags decode
   * did not recognise, and encode writes them back verbatim.
   */
  public VideoCourse(Kind kind, String activity_id, String sentence_id, ByteString unknownFields) {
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
    if (!(other instanceof VideoCourse)) return false;
    VideoCourse o = (VideoCourse) other;
    // Unknown bytes are compared too, so two messages with equal kind and ids but different
    // unrecognised fields are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(activity_id, o.activity_id)
        && Internal.equals(sentence_id, o.sentence_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a hash
    // that truly comes out as 0 is recomputed on every call.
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
    if (kind != null) builder.append(", kind=").append(kind);
    if (activity_id != null) builder.append(", activity_id=").append(activity_id);
    if (sentence_id != null) builder.append(", sentence_id=").append(sentence_id);
    // Each present field adds a leading ", " and replacing the first two characters swaps it for
    // the class name: kind=PRACTICE alone gives "VideoCourse{kind=PRACTICE}", and with every field
    // null the empty builder becomes "VideoCourse{}".
    return builder.replace(0, 2, "VideoCourse{").append('}').toString();
  }

  public enum Kind implements WireEnum {
    INVALID(0),

    PRACTICE(1);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Kind fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return PRACTICE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * When fromValue returns null for an unlisted number, EnumAdapter throws
     * EnumConstantNotFoundException, which decode catches.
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

  public static final class Builder extends Message.Builder<VideoCourse, Builder> {
    public Kind kind;

    public String activity_id;

    public String sentence_id;

    public Builder() {
    }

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
    public VideoCourse build() {
      return new VideoCourse(kind, activity_id, sentence_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VideoCourse extends ProtoAdapter<VideoCourse> {
    public ProtoAdapter_VideoCourse() {
      super(FieldEncoding.LENGTH_DELIMITED, VideoCourse.class);
    }

    /**
     * Must match encode byte for byte; the unknown bytes count at their raw size because encode
     * writes them unwrapped.
     */
    @Override
    public int encodedSize(VideoCourse value) {
      return Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.activity_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.sentence_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VideoCourse value) throws IOException {
      Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.sentence_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VideoCourse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // This token must be passed to endMessageAndGetUnknownFields below so the reader can close
      // this length-delimited message and return the unknown fields it buffered.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice overwrites the builder's
      // earlier value, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unlisted enum number such as 5 is kept as unknown varint field 1 with value 5,
              // so re-encoding writes it back; kind keeps any earlier value or stays null.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.activity_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.sentence_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Only the unknown bytes are dropped; no field is marked redacted, so kind and both ids are
     * kept.
     */
    @Override
    public VideoCourse redact(VideoCourse value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
