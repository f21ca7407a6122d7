/*
 * Defines an immutable Wire protobuf message holding a How enum and a companion string.
 * IntonationFeedback uses it as its nested type. Builder assembles values and newBuilder copies an
 * existing one. The nested ProtoAdapter encodes tag 1 as the enum's varint number and tag 2 as a
 * string, then decodes them back through a Builder. Enum numbers that How does not define are
 * saved as unknown VARINT fields during decoding, so a later encode writes them again.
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

public final class IntonationHow extends Message<IntonationHow, IntonationHow.Builder> {
  public static final ProtoAdapter<IntonationHow> ADAPTER = new ProtoAdapter_IntonationHow();

  /**
   * Protobuf defaults only; an absent how or how_cn stays null because neither the constructors
   * nor Builder apply them.
   */
  public static final How DEFAULT_HOW = How.INVALID_HOW;

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_HOW_CN = "";

  @WireField(
      tag = 1,
      adapter = "lq.atlas.IntonationHow$How#ADAPTER"
  )
  public final How how;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String how_cn;

  public IntonationHow(How how, String how_cn) {
    this(how, how_cn, ByteString.EMPTY);
  }

  public IntonationHow(How how, String how_cn, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.how = how;
    this.how_cn = how_cn;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.how = how;
    builder.how_cn = how_cn;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof IntonationHow)) return false;
    IntonationHow o = (IntonationHow) other;
    // Unknown fields take part in equality, so a message that kept an unrecognised How number is
    // not equal to one without it.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(how, o.how)
        && Internal.equals(how_cn, o.how_cn);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (how != null ? how.hashCode() : 0);
      result = result * 37 + (how_cn != null ? how_cn.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (how != null) builder.append(", how=").append(how);
    if (how_cn != null) builder.append(", how_cn=").append(how_cn);
    // If both fields are null the builder is empty, replace clamps to length 0, and the output is
    // IntonationHow{}.
    return builder.replace(0, 2, "IntonationHow{").append('}').toString();
  }

  public enum How implements WireEnum {
    INVALID_HOW(0),

    FALL(1),

    RISE(2),

    RISE_FALL(3),

    FALL_RISE(4),

    FALL_FALL(5),

    RISE_RISE(6);

    public static final ProtoAdapter<How> ADAPTER = new ProtoAdapter_How();

    private final int value;

    How(int value) {
      this.value = value;
    }

    /**
     * Values 0 to 6 map to constants; anything else, for example 7, returns null, which
     * EnumAdapter reports as EnumConstantNotFoundException.
     */
    public static How fromValue(int value) {
      switch (value) {
        case 0: return INVALID_HOW;
        case 1: return FALL;
        case 2: return RISE;
        case 3: return RISE_FALL;
        case 4: return FALL_RISE;
        case 5: return FALL_FALL;
        case 6: return RISE_RISE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_How extends EnumAdapter<How> {
      ProtoAdapter_How() {
        super(How.class);
      }

      @Override
      protected How fromValue(int value) {
        return How.fromValue(value);
      }
    }
  }

  /**
   * Setters return this for chaining. build() snapshots the current fields and the unknown bytes
   * collected so far.
   */
  public static final class Builder extends Message.Builder<IntonationHow, Builder> {
    public How how;

    public String how_cn;

    public Builder() {
    }

    public Builder how(How how) {
      this.how = how;
      return this;
    }

    public Builder how_cn(String how_cn) {
      this.how_cn = how_cn;
      return this;
    }

    @Override
    public IntonationHow build() {
      return new IntonationHow(how, how_cn, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_IntonationHow extends ProtoAdapter<IntonationHow> {
    public ProtoAdapter_IntonationHow() {
      super(FieldEncoding.LENGTH_DELIMITED, IntonationHow.class);
    }

    @Override
    public int encodedSize(IntonationHow value) {
      // A null how or how_cn adds 0. For example, how RISE (2) takes a one-byte tag plus a
      // one-byte varint, so it adds 2. This sum must match what encode writes, since a parent uses
      // it as the length prefix.
      return How.ADAPTER.encodedSizeWithTag(1, value.how)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.how_cn)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, IntonationHow value) throws IOException {
      How.ADAPTER.encodeWithTag(writer, 1, value.how);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.how_cn);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public IntonationHow decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.how(How.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unknown number, for example 7, is kept as a VARINT under tag 1, while how stays
              // null.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.how_cn(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // This closes the message with the token from beginMessage and attaches every skipped tag as
      // an unknown field before building.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public IntonationHow redact(IntonationHow value) {
      // Only the unknown fields are removed; how and how_cn survive. IntonationFeedback's redact
      // calls this for its nested value.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
