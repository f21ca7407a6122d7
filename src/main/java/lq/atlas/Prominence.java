/*
 * Holds an immutable protobuf message with an optional Kind enum at tag 1 and a string at tag 2,
 * plus Wire's code to build, compare, print and serialize it. Values come from the constructors,
 * from Builder, or from ProtoAdapter_Prominence.decode, which fills a Builder tag by tag and then
 * builds it. newBuilder copies a message back into a Builder for editing. Unrecognized tags, and
 * enum numbers outside Kind, are kept as unknown fields, which encode writes back after the known
 * ones.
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

public final class Prominence extends Message<Prominence, Prominence.Builder> {
  public static final ProtoAdapter<Prominence> ADAPTER = new ProtoAdapter_Prominence();

  private static final long serialVersionUID = 0L;

  /**
   * Neither the constructors nor the builder apply this default, so an unset kind stays null
   * rather than INVALID.
   */
  public static final Kind DEFAULT_KIND = Kind.INVALID;

  public static final String DEFAULT_KIND_CN = "";

  @WireField(
      adapter = "lq.atlas.Prominence$Kind#ADAPTER",
      tag = 1
  )
  public final Kind kind;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
  )
  public final String kind_cn;

  public Prominence(Kind kind, String kind_cn) {
    this(kind, kind_cn, ByteString.EMPTY);
  }

  public Prominence(Kind kind, String kind_cn, ByteString unknownFields) {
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
    if (!(other instanceof Prominence)) return false;
    Prominence o = (Prominence) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(kind_cn, o.kind_cn);
  }

  @Override
  public int hashCode() {
    // Zero marks the cached hash as not yet computed, so a hash that really comes out as 0 is
    // recomputed on every call. Null fields add 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (kind_cn != null ? kind_cn.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (kind != null) builder.append(", kind=").append(kind);
    if (kind_cn != null) builder.append(", kind_cn=").append(kind_cn);
    // Each present field is appended behind ", ", and the first two characters are then swapped
    // for the prefix. With kind alone the result is Prominence{kind=NEW_INFORMATION}. With both
    // fields null, the empty buffer still yields Prominence{}.
    return builder.replace(0, 2, "Prominence{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Prominence, Builder> {
    public Kind kind;

    public String kind_cn;

    public Builder() {
    }

    public Builder kind(Kind kind) {
      this.kind = kind;
      return this;
    }

    public Builder kind_cn(String kind_cn) {
      this.kind_cn = kind_cn;
      return this;
    }

    @Override
    public Prominence build() {
      return new Prominence(kind, kind_cn, super.buildUnknownFields());
    }
  }

  public enum Kind implements WireEnum {
    INVALID(0),

    NEW_INFORMATION(1),

    EMPHATIC_STRESS(2),

    CONTRASTIVE_STRESS(3);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    private Kind(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Kind fromValue(int value) {
      // Any number other than 0 to 3, negatives included, returns null. EnumAdapter reports that
      // null as an EnumConstantNotFoundException while decoding.
      switch (value) {
        case 0: return INVALID;
        case 1: return NEW_INFORMATION;
        case 2: return EMPHATIC_STRESS;
        case 3: return CONTRASTIVE_STRESS;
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

  private static final class ProtoAdapter_Prominence extends ProtoAdapter<Prominence> {
    ProtoAdapter_Prominence() {
      super(FieldEncoding.LENGTH_DELIMITED, Prominence.class);
    }

    @Override
    public int encodedSize(Prominence value) {
      // A null field counts as 0 bytes, which matches encode, since encode writes nothing for it.
      return Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.kind_cn)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Prominence value) throws IOException {
      Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.kind_cn);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Prominence decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed back to endMessageAndGetUnknownFields once nextTag returns -1,
      // which closes this nested message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A repeated tag overwrites the earlier value in the builder.
              builder.kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unknown number, say 7, leaves kind null and is kept as a varint under tag 1, so
              // encoding the result still writes 7.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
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
    public Prominence redact(Prominence value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are removed; kind and kind_cn stay as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
