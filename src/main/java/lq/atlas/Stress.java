/*
 * Defines an immutable protobuf message with two enum fields (Number and Loc) and three strings,
 * along with its Wire adapter and builder. ProtoAdapter_Stress encodes by writing each non-null
 * field under its tag, then appending any unknown-field bytes kept from decoding. It decodes by
 * reading tags into a Builder and calling build() at the end. Enum numbers outside a known range
 * are kept as unknown varint fields rather than dropped, so they survive a decode and re-encode.
 * Messages and builders convert both ways through newBuilder() and build().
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

public final class Stress extends Message<Stress, Stress.Builder> {
  /**
   * One adapter instance handles all encoding, decoding and redaction of this type, and each
   * constructor hands it to the superclass.
   */
  public static final ProtoAdapter<Stress> ADAPTER = new ProtoAdapter_Stress();

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class applies these defaults, so an unset field stays null in a built message
   * and is left out when encoding.
   */
  public static final Number DEFAULT_NUMBER = Number.ZERO;

  public static final String DEFAULT_NUMBER_CN = "";

  public static final Loc DEFAULT_LOC = Loc.NONE;

  public static final String DEFAULT_LOC_CN = "";

  public static final String DEFAULT_CN = "";

  /**
   * Tags do not follow field order here: number is tag 4 and loc is tag 2. Changing a tag makes
   * already encoded data decode into the wrong field.
   */
  @WireField(
      tag = 4,
      adapter = "lq.atlas.Stress$Number#ADAPTER"
  )
  public final Number number;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String number_cn;

  @WireField(
      tag = 2,
      adapter = "lq.atlas.Stress$Loc#ADAPTER"
  )
  public final Loc loc;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String loc_cn;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cn;

  public Stress(Number number, String number_cn, Loc loc, String loc_cn, String cn) {
    // Messages created through this constructor carry no unknown fields.
    this(number, number_cn, loc, loc_cn, cn, ByteString.EMPTY);
  }

  public Stress(Number number, String number_cn, Loc loc, String loc_cn, String cn,
      ByteString unknownFields) {
    // The superclass keeps unknown fields as raw bytes, and encode writes them back verbatim.
    super(ADAPTER, unknownFields);
    this.number = number;
    this.number_cn = number_cn;
    this.loc = loc;
    this.loc_cn = loc_cn;
    this.cn = cn;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown bytes, so build() on the untouched builder gives a
    // message equal to this one.
    Builder builder = new Builder();
    builder.number = number;
    builder.number_cn = number_cn;
    builder.loc = loc;
    builder.loc_cn = loc_cn;
    builder.cn = cn;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Stress)) return false;
    Stress o = (Stress) other;
    // Unknown bytes count toward equality, so two messages with equal fields but different
    // retained unknown data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(number, o.number)
        && Internal.equals(number_cn, o.number_cn)
        && Internal.equals(loc, o.loc)
        && Internal.equals(loc_cn, o.loc_cn)
        && Internal.equals(cn, o.cn);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the superclass field, with 0 meaning not yet computed. A message whose
    // hash really is 0 recomputes it on each call, which still gives the same answer because every
    // field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (number != null ? number.hashCode() : 0);
      result = result * 37 + (number_cn != null ? number_cn.hashCode() : 0);
      result = result * 37 + (loc != null ? loc.hashCode() : 0);
      result = result * 37 + (loc_cn != null ? loc_cn.hashCode() : 0);
      result = result * 37 + (cn != null ? cn.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (number != null) builder.append(", number=").append(number);
    if (number_cn != null) builder.append(", number_cn=").append(number_cn);
    if (loc != null) builder.append(", loc=").append(loc);
    if (loc_cn != null) builder.append(", loc_cn=").append(loc_cn);
    if (cn != null) builder.append(", cn=").append(cn);
    // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first one for the
    // type name. For example, number ONE and cn "x" give "Stress{number=ONE, cn=x}". If every
    // field is null the builder is empty, the range clamps to length 0, and the result is
    // "Stress{}".
    return builder.replace(0, 2, "Stress{").append('}').toString();
  }

  /**
   * Each constant's wire number is the int passed to its constructor, not its ordinal; getValue
   * and fromValue are the only mapping between them.
   */
  public enum Number implements WireEnum {
    /**
     * 未指定
     */
    ZERO(0),

    ONE(1),

    TWO(2),

    THREE(3),

    FOUR(4),

    /**
     * 4以上
     */
    MORE(5);

    public static final ProtoAdapter<Number> ADAPTER = new ProtoAdapter_Number();

    private final int value;

    Number(int value) {
      this.value = value;
    }

    /**
     * Returns null for any number outside 0 to 5, which EnumAdapter turns into an
     * EnumConstantNotFoundException during decode.
     */
    public static Number fromValue(int value) {
      switch (value) {
        case 0: return ZERO;
        case 1: return ONE;
        case 2: return TWO;
        case 3: return THREE;
        case 4: return FOUR;
        case 5: return MORE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_Number extends EnumAdapter<Number> {
      ProtoAdapter_Number() {
        super(Number.class);
      }

      @Override
      protected Number fromValue(int value) {
        return Number.fromValue(value);
      }
    }
  }

  /**
   * Wire numbers run from 0 to 8 and fromValue returns null outside them. This Loc is a separate
   * type from StressRule.Loc and has different constants.
   */
  public enum Loc implements WireEnum {
    /**
     * 未指定
     */
    NONE(0),

    FIRST(1),

    SECOND(2),

    THIRD(3),

    FOURTH(4),

    FIFTH(5),

    SIXTH(6),

    SEVENTH(7),

    OTHER(8);

    public static final ProtoAdapter<Loc> ADAPTER = new ProtoAdapter_Loc();

    private final int value;

    Loc(int value) {
      this.value = value;
    }

    public static Loc fromValue(int value) {
      switch (value) {
        case 0: return NONE;
        case 1: return FIRST;
        case 2: return SECOND;
        case 3: return THIRD;
        case 4: return FOURTH;
        case 5: return FIFTH;
        case 6: return SIXTH;
        case 7: return SEVENTH;
        case 8: return OTHER;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_Loc extends EnumAdapter<Loc> {
      ProtoAdapter_Loc() {
        super(Loc.class);
      }

      @Override
      protected Loc fromValue(int value) {
        return Loc.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_Stress extends ProtoAdapter<Stress> {
    public ProtoAdapter_Stress() {
      super(FieldEncoding.LENGTH_DELIMITED, Stress.class);
    }

    @Override
    public int encodedSize(Stress value) {
      // The tagged size helpers count a null field as 0 bytes. The sum must equal exactly what
      // encode writes, so both methods have to cover the same fields and tags.
      return Number.ADAPTER.encodedSizeWithTag(4, value.number)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.number_cn)
          + Loc.ADAPTER.encodedSizeWithTag(2, value.loc)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.loc_cn)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.cn)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Stress value) throws IOException {
      // Fields go out in declaration order (4, 5, 2, 3, 6) rather than tag order, which decoders
      // accept. Unknown bytes always go last, so re-encoding can move them after fields they
      // originally preceded.
      Number.ADAPTER.encodeWithTag(writer, 4, value.number);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.number_cn);
      Loc.ADAPTER.encodeWithTag(writer, 2, value.loc);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.loc_cn);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.cn);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Stress decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields after the
      // loop, which returns the fields skipped by readUnknownField in the default branch.
      long token = reader.beginMessage();
      // A tag that appears twice overwrites the earlier value in the builder, so the last
      // occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 2: {
            try {
              builder.loc(Loc.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An out-of-range number is kept as an unknown varint under the same tag, and loc
              // stays null. For example, a varint 9 at tag 2 leaves loc unset and is written back
              // as tag 2, value 9.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.loc_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              builder.number(Number.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Same fallback for number: any value other than 0 to 5 is kept as unknown tag 4.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.number_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.cn(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Stress redact(Stress value) {
      // Redaction only strips unknown fields; every declared field is copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields are public, mutable and may stay null. build() makes no checks, so a null field simply
   * becomes an absent field.
   */
  public static final class Builder extends Message.Builder<Stress, Builder> {
    public Number number;

    public String number_cn;

    public Loc loc;

    public String loc_cn;

    public String cn;

    public Builder() {
    }

    public Builder number(Number number) {
      this.number = number;
      return this;
    }

    public Builder number_cn(String number_cn) {
      this.number_cn = number_cn;
      return this;
    }

    public Builder loc(Loc loc) {
      this.loc = loc;
      return this;
    }

    public Builder loc_cn(String loc_cn) {
      this.loc_cn = loc_cn;
      return this;
    }

    public Builder cn(String cn) {
      this.cn = cn;
      return this;
    }

    @Override
    public Stress build() {
      // Passes in the unknown fields added through addUnknownField(s), which is how unknown data
      // read by decode reaches the message.
      return new Stress(number, number_cn, loc, loc_cn, cn, super.buildUnknownFields());
    }
  }
}
