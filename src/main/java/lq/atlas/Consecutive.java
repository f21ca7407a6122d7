/*
 * Protobuf message that pairs a Num enum value (tag 1) with a free string (tag 2), together with
 * the enum and its codec. The constructors store both fields as given, so either may be null, and
 * DEFAULT_NUM and DEFAULT_NUM_CN are never filled in automatically. Decoding gathers tags into a
 * Builder and keeps an unrecognised Num number as an unknown field instead of failing. Encoding
 * writes the two fields and then the unknown bytes.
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

public final class Consecutive extends Message<Consecutive, Consecutive.Builder> {
  public static final ProtoAdapter<Consecutive> ADAPTER = new ProtoAdapter_Consecutive();

  private static final long serialVersionUID = 0L;

  /**
   * The protobuf default for num, exposed only as a constant; a null num is not replaced by it.
   */
  public static final Num DEFAULT_NUM = Num.ZERO;

  public static final String DEFAULT_NUM_CN = "";

  @WireField(
      tag = 1,
      adapter = "lq.atlas.Consecutive$Num#ADAPTER"
  )
  public final Num num;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String num_cn;

  public Consecutive(Num num, String num_cn) {
    this(num, num_cn, ByteString.EMPTY);
  }

  public Consecutive(Num num, String num_cn, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.num = num;
    this.num_cn = num_cn;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.num = num;
    builder.num_cn = num_cn;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Consecutive)) return false;
    Consecutive o = (Consecutive) other;
    // Unset fields on both sides count as equal because Internal.equals accepts two nulls.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(num, o.num)
        && Internal.equals(num_cn, o.num_cn);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field adds 0 before the next multiply by 37.
      result = result * 37 + (num != null ? num.hashCode() : 0);
      result = result * 37 + (num_cn != null ? num_cn.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (num != null) builder.append(", num=").append(num);
    if (num_cn != null) builder.append(", num_cn=").append(num_cn);
    // Strips the leading ", " of the first part; with both fields null the result is
    // Consecutive{}.
    return builder.replace(0, 2, "Consecutive{").append('}').toString();
  }

  /**
   * The constant names do not follow their wire numbers: TWO is written as 1 and MORE as 2, so use
   * getValue or fromValue rather than ordinal arithmetic.
   */
  public enum Num implements WireEnum {
    ZERO(0),

    TWO(1),

    MORE(2);

    public static final ProtoAdapter<Num> ADAPTER = new ProtoAdapter_Num();

    private final int value;

    Num(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Reverse lookup by wire number: 1 gives TWO, 2 gives MORE, and an unlisted number such as 3
     * gives null.
     */
    public static Num fromValue(int value) {
      switch (value) {
        case 0: return ZERO;
        case 1: return TWO;
        case 2: return MORE;
        default: return null;
      }
    }

    private static final class ProtoAdapter_Num extends EnumAdapter<Num> {
      ProtoAdapter_Num() {
        super(Num.class);
      }

      /**
       * A null here makes EnumAdapter throw EnumConstantNotFoundException, which decode catches.
       */
      @Override
      protected Num fromValue(int value) {
        return Num.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_Consecutive extends ProtoAdapter<Consecutive> {
    ProtoAdapter_Consecutive() {
      super(FieldEncoding.LENGTH_DELIMITED, Consecutive.class);
    }

    @Override
    public int encodedSize(Consecutive value) {
      // Has to match encode byte for byte, because the writer relies on this size.
      return Num.ADAPTER.encodedSizeWithTag(1, value.num)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.num_cn)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Consecutive value) throws IOException {
      // Null fields produce no output, so a message with nothing set encodes to just its unknown
      // bytes.
      Num.ADAPTER.encodeWithTag(writer, 1, value.num);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.num_cn);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Consecutive decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.num(Num.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Wire value 3, for example, maps to no constant, so it is kept as a varint unknown
              // field under tag 1 and round-trips unchanged, while num stays null unless set
              // earlier.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated tag 2 overwrites the earlier string.
          case 2: builder.num_cn(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // The unknown fields collected by the reader are added before build, so they travel with the
      // result.
      return builder.build();
    }

    @Override
    public Consecutive redact(Consecutive value) {
      Builder builder = value.newBuilder();
      // No field is redacted, so the copy differs only in having no unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Consecutive, Builder> {
    public Num num;

    public String num_cn;

    public Builder() {
    }

    public Builder num(Num num) {
      // Accepts any value, including null, with no check.
      this.num = num;
      return this;
    }

    public Builder num_cn(String num_cn) {
      this.num_cn = num_cn;
      return this;
    }

    @Override
    public Consecutive build() {
      return new Consecutive(num, num_cn, super.buildUnknownFields());
    }
  }
}
