/*
 * Defines an immutable protobuf message with a position enum at tag 1 and two strings at tags 2
 * and 3, paired with a Builder for construction and a nested adapter for bytes. Decoding walks the
 * tags into a Builder and ends with build(); encoding writes the three fields in tag order and
 * then the saved unknown bytes. Any field may be null, and null fields are left out of encoding,
 * equality still compares them, and toString omits them.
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

public final class ConsonantPosition extends Message<ConsonantPosition, ConsonantPosition.Builder> {
  public static final ProtoAdapter<ConsonantPosition> ADAPTER = new ProtoAdapter_ConsonantPosition();

  private static final long serialVersionUID = 0L;

  /**
   * These constants are not applied anywhere in this class; a missing pos stays null, not UNKNOWN.
   */
  public static final Pos DEFAULT_POS = Pos.UNKNOWN;

  public static final String DEFAULT_POS_CN = "";

  public static final String DEFAULT_PHONE = "";

  @WireField(
      tag = 1,
      adapter = "lq.atlas.ConsonantPosition$Pos#ADAPTER"
  )
  public final Pos pos;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String pos_cn;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String phone;

  public ConsonantPosition(Pos pos, String pos_cn, String phone) {
    // Starts with no unknown data, so the new instance encodes only its three fields.
    this(pos, pos_cn, phone, ByteString.EMPTY);
  }

  public ConsonantPosition(Pos pos, String pos_cn, String phone, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pos = pos;
    this.pos_cn = pos_cn;
    this.phone = phone;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pos = pos;
    builder.pos_cn = pos_cn;
    builder.phone = phone;
    // Carrying the unknown bytes over means build() on an unmodified builder returns an instance
    // equal to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConsonantPosition)) return false;
    ConsonantPosition o = (ConsonantPosition) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(pos, o.pos)
        && Internal.equals(pos_cn, o.pos_cn)
        && Internal.equals(phone, o.phone);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Fields are folded in a fixed order with multiplier 37, so swapping pos_cn and phone values
      // generally changes the hash even though both are strings.
      result = unknownFields().hashCode();
      result = result * 37 + (pos != null ? pos.hashCode() : 0);
      result = result * 37 + (pos_cn != null ? pos_cn.hashCode() : 0);
      result = result * 37 + (phone != null ? phone.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pos != null) builder.append(", pos=").append(pos);
    if (pos_cn != null) builder.append(", pos_cn=").append(pos_cn);
    if (phone != null) builder.append(", phone=").append(phone);
    return builder.replace(0, 2, "ConsonantPosition{").append('}').toString();
  }

  /**
   * Wire numbers run 0 to 4 with no gaps; any number outside that range has no constant.
   */
  public enum Pos implements WireEnum {
    UNKNOWN(0),

    ONSET(1),

    CODA(2),

    GLOTTAL_STOP(3),

    FLAP_T(4);

    public static final ProtoAdapter<Pos> ADAPTER = new ProtoAdapter_Pos();

    private final int value;

    Pos(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Returns null for any number it does not list, such as 5 or -1; ProtoAdapter_Pos relies on
     * that null to signal an unknown value.
     */
    public static Pos fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return ONSET;
        case 2: return CODA;
        case 3: return GLOTTAL_STOP;
        case 4: return FLAP_T;
        default: return null;
      }
    }

    private static final class ProtoAdapter_Pos extends EnumAdapter<Pos> {
      ProtoAdapter_Pos() {
        super(Pos.class);
      }

      @Override
      protected Pos fromValue(int value) {
        return Pos.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<ConsonantPosition, Builder> {
    public Pos pos;

    public String pos_cn;

    public String phone;

    public Builder pos(Pos pos) {
      this.pos = pos;
      return this;
    }

    public Builder pos_cn(String pos_cn) {
      this.pos_cn = pos_cn;
      return this;
    }

    public Builder phone(String phone) {
      this.phone = phone;
      return this;
    }

    @Override
    public ConsonantPosition build() {
      // Each call returns a new instance built from the builder's current fields and accumulated
      // unknown bytes, so the builder stays usable afterwards.
      return new ConsonantPosition(pos, pos_cn, phone, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ConsonantPosition extends ProtoAdapter<ConsonantPosition> {
    ProtoAdapter_ConsonantPosition() {
      super(FieldEncoding.LENGTH_DELIMITED, ConsonantPosition.class);
    }

    @Override
    public int encodedSize(ConsonantPosition value) {
      // Must add up the same fields that encode writes, because the writer sizes this
      // length-delimited message from it before the body is written.
      return Pos.ADAPTER.encodedSizeWithTag(1, value.pos)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.pos_cn)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.phone)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConsonantPosition value) throws IOException {
      Pos.ADAPTER.encodeWithTag(writer, 1, value.pos);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.pos_cn);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.phone);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConsonantPosition decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // For a number such as 7 the decode throws EnumConstantNotFoundException. The catch
              // records 7 as a varint unknown field on tag 1 instead of failing, and pos keeps
              // whatever it held before.
              builder.pos(Pos.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.pos_cn(ProtoAdapter.STRING.decode(reader)); break;
          // A repeated tag simply overwrites the builder field, so the last occurrence wins.
          case 3: builder.phone(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skipped tags are buffered by the reader itself and handed back in one block when the
            // message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be passed back here to close this message's bounds and
      // collect the bytes skipped inside it.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ConsonantPosition redact(ConsonantPosition value) {
      Builder builder = value.newBuilder();
      // Strips only the unrecognized bytes; pos, pos_cn and phone survive redaction unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
