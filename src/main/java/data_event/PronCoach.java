/*
 * Holds an immutable protobuf message with an enum kind in field 1 and two strings, word and eid,
 * in fields 2 and 3, and converts it to and from the wire format through Wire. Messages come from
 * the constructors or the Builder, and newBuilder copies a message back into a Builder. The nested
 * adapter writes fields in tag order and then the unknown fields. It decodes tags in any order
 * into a Builder and keeps unrecognized tags and enum numbers as unknown fields, so re-encoding
 * preserves them.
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

public final class PronCoach extends Message<PronCoach, PronCoach.Builder> {
  public static final ProtoAdapter<PronCoach> ADAPTER = new ProtoAdapter_PronCoach();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are never applied by the constructors or build; an unset field stays null and
   * is left out of the encoding.
   */
  public static final Kind DEFAULT_KIND = Kind.INVALID;

  public static final String DEFAULT_WORD = "";

  public static final String DEFAULT_EID = "";

  @WireField(
      tag = 1,
      adapter = "data_event.PronCoach$Kind#ADAPTER"
  )
  public final Kind kind;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String word;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String eid;

  public PronCoach(Kind kind, String word, String eid) {
    this(kind, word, eid, ByteString.EMPTY);
  }

  public PronCoach(Kind kind, String word, String eid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.kind = kind;
    this.word = word;
    this.eid = eid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.kind = kind;
    builder.word = word;
    builder.eid = eid;
    // Copying the unknown fields lets a rebuilt message keep any data this code does not
    // recognize.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PronCoach)) return false;
    PronCoach o = (PronCoach) other;
    // Equality compares unknown fields as well as kind, word and eid.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(word, o.word)
        && Internal.equals(eid, o.eid);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // A zero value means the hash cached in Message has not been computed yet, so a computed hash
    // of 0 is simply recomputed on each call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (word != null ? word.hashCode() : 0);
      result = result * 37 + (eid != null ? eid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (kind != null) builder.append(", kind=").append(kind);
    if (word != null) builder.append(", word=").append(word);
    if (eid != null) builder.append(", eid=").append(eid);
    // The leading ", " from the first present field is replaced by the prefix. For example, kind
    // PRACTICE and word "cat" with a null eid give PronCoach{kind=PRACTICE, word=cat}.
    return builder.replace(0, 2, "PronCoach{").append('}').toString();
  }

  public enum Kind implements WireEnum {
    INVALID(0),

    PRACTICE(1);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    private Kind(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Kind fromValue(int value) {
      // Any other number gives null, which makes the enum adapter throw
      // EnumConstantNotFoundException while decoding.
      switch(value) {
        case 0: return INVALID;
        case 1: return PRACTICE;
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

  public static final class Builder extends Message.Builder<PronCoach, Builder> {
    public Kind kind;

    public String word;

    public String eid;

    public Builder() {
    }

    public Builder kind(Kind kind) {
      this.kind = kind;
      return this;
    }

    public Builder word(String word) {
      this.word = word;
      return this;
    }

    public Builder eid(String eid) {
      this.eid = eid;
      return this;
    }

    @Override
    public PronCoach build() {
      // Builder values pass through unchanged, so a field that was never set stays null in the
      // message.
      return new PronCoach(kind, word, eid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PronCoach extends ProtoAdapter<PronCoach> {
    ProtoAdapter_PronCoach() {
      super(FieldEncoding.LENGTH_DELIMITED, PronCoach.class);
    }

    @Override
    public int encodedSize(PronCoach value) {
      // Null fields contribute nothing. For example, kind PRACTICE adds 2 bytes, word "cat" adds 5
      // bytes (tag, length and three data bytes) and a null eid adds 0, for 7 bytes plus unknown
      // fields.
      return Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.word)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.eid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PronCoach value) throws IOException {
      Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.word);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.eid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PronCoach decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognized enum number is saved as a varint unknown field under tag 1 rather
              // than lost, and encode writes it back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.word(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.eid(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are recorded by the reader and returned by
            // endMessageAndGetUnknownFields after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PronCoach redact(PronCoach value) {
      Builder builder = value.newBuilder();
      // Redaction removes only unknown fields, while kind, word and eid keep their values.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
