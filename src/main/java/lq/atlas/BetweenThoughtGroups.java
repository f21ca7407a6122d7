/*
 * Protobuf message that pairs a Kind enum value (tag 1) with a free string (tag 2), together with
 * the enum and its codec. Both fields may be null: the constructors store whatever they are given,
 * and the DEFAULT_ constants are not applied to them. Decoding reads tags into a Builder and keeps
 * an unrecognised Kind number as an unknown field instead of failing. Encoding writes the two
 * fields and then the unknown bytes.
 */
package lq.atlas;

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

public final class BetweenThoughtGroups extends Message<BetweenThoughtGroups, BetweenThoughtGroups.Builder> {
  public static final ProtoAdapter<BetweenThoughtGroups> ADAPTER = new ProtoAdapter_BetweenThoughtGroups();

  private static final long serialVersionUID = 0L;

  /**
   * The protobuf default for kind; it is only a public constant, and nothing here puts it in place
   * of a null field.
   */
  public static final Kind DEFAULT_KIND = Kind.INVALID;

  public static final String DEFAULT_KIND_CN = "";

  /**
   * between thoughtGroups
   */
  @WireField(
      tag = 1,
      adapter = "lq.atlas.BetweenThoughtGroups$Kind#ADAPTER"
  )
  public final Kind kind;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String kind_cn;

  public BetweenThoughtGroups(Kind kind, String kind_cn) {
    this(kind, kind_cn, ByteString.EMPTY);
  }

  public BetweenThoughtGroups(Kind kind, String kind_cn, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.kind = kind;
    this.kind_cn = kind_cn;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.kind = kind;
    builder.kind_cn = kind_cn;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BetweenThoughtGroups)) return false;
    BetweenThoughtGroups o = (BetweenThoughtGroups) other;
    // Internal.equals treats two nulls as equal, so two messages with the same unset fields
    // compare equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(kind_cn, o.kind_cn);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field adds 0, so unset fields still give a stable hash.
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (kind_cn != null ? kind_cn.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Null fields are left out; with both unset the output is BetweenThoughtGroups{}.
    if (kind != null) builder.append(", kind=").append(kind);
    if (kind_cn != null) builder.append(", kind_cn=").append(kind_cn);
    return builder.replace(0, 2, "BetweenThoughtGroups{").append('}').toString();
  }

  /**
   * getValue returns the number written on the wire; INVALID holds 0, the number protobuf uses
   * when the field is absent.
   */
  public enum Kind implements WireEnum {
    INVALID(0),

    COMPLEX_INTONATION(1);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Turns a wire number back into a constant: 1 gives COMPLEX_INTONATION, and any number other
     * than 0 or 1, such as 5, gives null.
     */
    public static Kind fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return COMPLEX_INTONATION;
        default: return null;
      }
    }

    private static final class ProtoAdapter_Kind extends EnumAdapter<Kind> {
      ProtoAdapter_Kind() {
        super(Kind.class);
      }

      /**
       * EnumAdapter calls this during decoding, and a null result makes it throw
       * EnumConstantNotFoundException, which decode below catches.
       */
      @Override
      protected Kind fromValue(int value) {
        return Kind.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_BetweenThoughtGroups extends ProtoAdapter<BetweenThoughtGroups> {
    ProtoAdapter_BetweenThoughtGroups() {
      super(FieldEncoding.LENGTH_DELIMITED, BetweenThoughtGroups.class);
    }

    @Override
    public int encodedSize(BetweenThoughtGroups value) {
      // Must equal what encode writes: both tagged fields plus the unknown bytes.
      return Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.kind_cn)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BetweenThoughtGroups value) throws IOException {
      // encodeWithTag writes nothing for a null value, so an unset field costs no bytes.
      Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.kind_cn);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BetweenThoughtGroups decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unknown number, for example 7, is kept as a varint unknown field under tag 1,
              // so it is written back on encode while kind keeps its previous value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If tag 2 appears more than once, the last string read wins.
          case 2: builder.kind_cn(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BetweenThoughtGroups redact(BetweenThoughtGroups value) {
      // Neither field is marked for redaction, so only the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<BetweenThoughtGroups, Builder> {
    public Kind kind;

    public String kind_cn;

    public Builder() {
    }

    public Builder kind(Kind kind) {
      // No check is made, and passing null clears the field.
      this.kind = kind;
      return this;
    }

    public Builder kind_cn(String kind_cn) {
      this.kind_cn = kind_cn;
      return this;
    }

    @Override
    public BetweenThoughtGroups build() {
      return new BetweenThoughtGroups(kind, kind_cn, super.buildUnknownFields());
    }
  }
}
