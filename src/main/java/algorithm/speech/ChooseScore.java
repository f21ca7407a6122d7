/*
 * Records one choice result as an immutable protobuf message: two int32 values, choose (tag 1) and
 * ref_choose (tag 2), and a Type verdict (tag 3) of INVALID, CORRECT or WRONG. The nested adapter
 * encodes the fields in tag order and decodes them in any order into a Builder, while Type's own
 * adapter maps wire numbers to constants. A Type number with no constant is not dropped: decode
 * stores it as an unknown varint field, leaves type null, and encode writes it back. The Builder
 * setters are plain assignments with no cross-field checks.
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

public final class ChooseScore extends Message<ChooseScore, ChooseScore.Builder> {
  public static final ProtoAdapter<ChooseScore> ADAPTER = new ProtoAdapter_ChooseScore();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_CHOOSE = 0;

  public static final Integer DEFAULT_REF_CHOOSE = 0;

  /**
   * Decode leaves type null when tag 3 is absent or carries an unknown number; this constant names
   * INVALID, whose wire value is 0.
   */
  public static final Type DEFAULT_TYPE = Type.INVALID;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer choose;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer ref_choose;

  @WireField(
      tag = 3,
      adapter = "algorithm.speech.ChooseScore$Type#ADAPTER"
  )
  public final Type type;

  public ChooseScore(Integer choose, Integer ref_choose, Type type) {
    this(choose, ref_choose, type, ByteString.EMPTY);
  }

  /**
   * No checks are made: any combination of nulls is accepted, and choose is not compared with
   * ref_choose.
   */
  public ChooseScore(Integer choose, Integer ref_choose, Type type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.choose = choose;
    this.ref_choose = ref_choose;
    this.type = type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.choose = choose;
    builder.ref_choose = ref_choose;
    builder.type = type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChooseScore)) return false;
    ChooseScore o = (ChooseScore) other;
    // Unknown bytes count toward equality, so an unrecognised Type number kept from decode makes
    // two otherwise equal messages differ.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(choose, o.choose)
        && Internal.equals(ref_choose, o.ref_choose)
        && Internal.equals(type, o.type);
  }

  @Override
  public int hashCode() {
    // Cached hash, where 0 means not yet computed. With unknown bytes hashing to u, choose 1,
    // ref_choose 2 and type null, the result is ((u*37 + 1)*37 + 2)*37 + 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (choose != null ? choose.hashCode() : 0);
      result = result * 37 + (ref_choose != null ? ref_choose.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (choose != null) builder.append(", choose=").append(choose);
    if (ref_choose != null) builder.append(", ref_choose=").append(ref_choose);
    if (type != null) builder.append(", type=").append(type);
    // For example, choose 1 with type CORRECT and ref_choose null prints "ChooseScore{choose=1,
    // type=CORRECT}".
    return builder.replace(0, 2, "ChooseScore{").append('}').toString();
  }

  private static final class ProtoAdapter_ChooseScore extends ProtoAdapter<ChooseScore> {
    ProtoAdapter_ChooseScore() {
      super(FieldEncoding.LENGTH_DELIMITED, ChooseScore.class);
    }

    @Override
    public int encodedSize(ChooseScore value) {
      // Must match encode() adapter for adapter and tag for tag, because this total becomes the
      // length prefix in an enclosing message.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.choose)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.ref_choose)
          + Type.ADAPTER.encodedSizeWithTag(3, value.type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChooseScore value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.choose);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.ref_choose);
      Type.ADAPTER.encodeWithTag(writer, 3, value.type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChooseScore decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.choose(ProtoAdapter.INT32.decode(reader));
            break;
          }
          case 2: {
            builder.ref_choose(ProtoAdapter.INT32.decode(reader));
            break;
          }
          case 3: {
            try {
              builder.type(Type.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ChooseScore redact(ChooseScore value) {
      Builder builder = value.newBuilder();
      // None of the three fields is a nested message, so redaction keeps all of them and only
      // drops the unknown bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Each constant carries its protobuf wire number, which getValue() returns when the enum is
   * encoded.
   */
  public enum Type implements WireEnum {
    INVALID(0),

    CORRECT(1),

    WRONG(2);

    public static final ProtoAdapter<Type> ADAPTER = new ProtoAdapter_Type();

    private final int value;

    Type(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Type fromValue(int value) {
      // The only lookup from wire number to constant; any number other than 0, 1 or 2 returns
      // null, which ChooseScore's decode ends up storing as an unknown field.
      switch (value) {
        case 0: return INVALID;
        case 1: return CORRECT;
        case 2: return WRONG;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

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

  public static final class Builder extends Message.Builder<ChooseScore, Builder> {
    public Integer choose;

    public Integer ref_choose;

    public Type type;

    public Builder() {
    }

    public Builder choose(Integer choose) {
      this.choose = choose;
      return this;
    }

    public Builder ref_choose(Integer ref_choose) {
      this.ref_choose = ref_choose;
      return this;
    }

    public Builder type(Type type) {
      this.type = type;
      return this;
    }

    @Override
    public ChooseScore build() {
      // Passes the three fields and the accumulated unknown bytes straight to the constructor.
      return new ChooseScore(choose, ref_choose, type, super.buildUnknownFields());
    }
  }
}
