/*
 * Defines an immutable protobuf message with an enum at tag 1 and a string at tag 2. Decoding
 * fills a Builder, and build() freezes its values plus any unrecognized bytes into a new instance;
 * newBuilder() goes the other way for edits. Unrecognized data is kept and written back out on
 * encode, so a round trip loses nothing, including enum numbers the enum does not list.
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

public final class ConsecutiveWeakForm extends Message<ConsecutiveWeakForm, ConsecutiveWeakForm.Builder> {
  public static final ProtoAdapter<ConsecutiveWeakForm> ADAPTER = new ProtoAdapter_ConsecutiveWeakForm();

  private static final long serialVersionUID = 0L;

  /**
   * The constructors do not apply these defaults, so a field that was never set or never decoded
   * stays null rather than taking these values.
   */
  public static final Number DEFAULT_NUMBER = Number.ZERO;

  public static final String DEFAULT_NUMBER_CN = "";

  @WireField(
      tag = 1,
      adapter = "lq.atlas.ConsecutiveWeakForm$Number#ADAPTER"
  )
  public final Number number;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String number_cn;

  public ConsecutiveWeakForm(Number number, String number_cn) {
    this(number, number_cn, ByteString.EMPTY);
  }

  public ConsecutiveWeakForm(Number number, String number_cn, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.number = number;
    this.number_cn = number_cn;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.number = number;
    builder.number_cn = number_cn;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConsecutiveWeakForm)) return false;
    ConsecutiveWeakForm o = (ConsecutiveWeakForm) other;
    // Unknown bytes are compared too, so two instances with the same number and number_cn but
    // different unrecognized data are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(number, o.number)
        && Internal.equals(number_cn, o.number_cn);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The inherited hashCode field caches the result with 0 meaning not yet computed, so a message
    // whose hash works out to exactly 0 is recomputed on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (number != null ? number.hashCode() : 0);
      result = result * 37 + (number_cn != null ? number_cn.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (number != null) builder.append(", number=").append(number);
    if (number_cn != null) builder.append(", number_cn=").append(number_cn);
    // Every present field adds a leading ", " and the replace swaps the first two characters for
    // the prefix. For example, only number_cn=x gives ConsecutiveWeakForm{number_cn=x}, and with
    // no fields the range is clamped on an empty builder, giving ConsecutiveWeakForm{}.
    return builder.replace(0, 2, "ConsecutiveWeakForm{").append('}').toString();
  }

  /**
   * The wire numbers are 0, 2 and 3, so a received 1 has no matching constant.
   */
  public enum Number implements WireEnum {
    ZERO(0),

    TWO(2),

    THREE(3);

    public static final ProtoAdapter<Number> ADAPTER = new ProtoAdapter_Number();

    private final int value;

    Number(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    public static Number fromValue(int value) {
      switch (value) {
        case 0: return ZERO;
        case 2: return TWO;
        case 3: return THREE;
        default: return null;
      }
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

  public static final class Builder extends Message.Builder<ConsecutiveWeakForm, Builder> {
    public Number number;

    public String number_cn;

    public Builder number(Number number) {
      this.number = number;
      return this;
    }

    public Builder number_cn(String number_cn) {
      this.number_cn = number_cn;
      return this;
    }

    @Override
    public ConsecutiveWeakForm build() {
      return new ConsecutiveWeakForm(number, number_cn, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ConsecutiveWeakForm extends ProtoAdapter<ConsecutiveWeakForm> {
    ProtoAdapter_ConsecutiveWeakForm() {
      super(FieldEncoding.LENGTH_DELIMITED, ConsecutiveWeakForm.class);
    }

    @Override
    public int encodedSize(ConsecutiveWeakForm value) {
      // Each tagged helper reports 0 for a null value, and encode writes nothing for it, so the
      // size stays consistent with the bytes written.
      return Number.ADAPTER.encodedSizeWithTag(1, value.number)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.number_cn)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConsecutiveWeakForm value) throws IOException {
      Number.ADAPTER.encodeWithTag(writer, 1, value.number);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.number_cn);
      // Unknown bytes always go after the known fields, whatever their position in the original
      // input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConsecutiveWeakForm decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An unlisted number such as 1 makes fromValue return null and the adapter throw.
              // The catch keeps the number as an unknown varint on tag 1, so it is re-encoded
              // later, while number keeps its earlier value.
              builder.number(Number.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.number_cn(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ConsecutiveWeakForm redact(ConsecutiveWeakForm value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are dropped; number and number_cn pass through unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
