/*
 * Carries two values of the same Type enum as an immutable protobuf message on the Wire runtime:
 * type under tag 1 and ref_type under tag 2. Both fields share one enum adapter and are handled
 * the same way in every method, so a change to one usually needs the matching change to the other.
 * Decoding fills a Builder tag by tag and keeps unrecognised numbers and unknown tags as raw
 * unknown-field bytes; build() then produces the instance. Encoding writes tag 1, then tag 2, then
 * those retained bytes.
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

public final class EndIntonation extends Message<EndIntonation, EndIntonation.Builder> {
  public static final ProtoAdapter<EndIntonation> ADAPTER = new ProtoAdapter_EndIntonation();

  private static final long serialVersionUID = 0L;

  /**
   * Both defaults name number 0 but are never applied by the constructors, so an unset field stays
   * null.
   */
  public static final Type DEFAULT_TYPE = Type.INVALID;

  public static final Type DEFAULT_REF_TYPE = Type.INVALID;

  @WireField(
      tag = 1,
      adapter = "algorithm.speech.EndIntonation$Type#ADAPTER"
  )
  public final Type type;

  @WireField(
      tag = 2,
      adapter = "algorithm.speech.EndIntonation$Type#ADAPTER"
  )
  public final Type ref_type;

  public EndIntonation(Type type, Type ref_type) {
    this(type, ref_type, ByteString.EMPTY);
  }

  public EndIntonation(Type type, Type ref_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.ref_type = ref_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.ref_type = ref_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EndIntonation)) return false;
    EndIntonation o = (EndIntonation) other;
    // Fields compare with a null-tolerant check, so two instances with both fields null and the
    // same unknown bytes are equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(type, o.type)
        && Internal.equals(ref_type, o.ref_type);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      // Fields are folded in declaration order with multiplier 37, so swapping type and ref_type
      // generally changes the hash. With unknown hash u and field hashes a and b, the result is
      // (u*37+a)*37+b.
      result = result * 37 + (ref_type != null ? ref_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    if (ref_type != null) builder.append(", ref_type=").append(ref_type);
    // Only the first ", " is replaced, so whichever field appears first loses its comma. For
    // example, type END_RISING with ref_type null gives "EndIntonation{type=END_RISING}".
    return builder.replace(0, 2, "EndIntonation{").append('}').toString();
  }

  /**
   * Numbers 0 to 3 are the fixed wire values used by both type and ref_type.
   */
  public enum Type implements WireEnum {
    INVALID(0),

    END_RISING(1),

    END_FALLING(2),

    REF_NONE(3);

    public static final ProtoAdapter<Type> ADAPTER = new ProtoAdapter_Type();

    private final int value;

    Type(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Type fromValue(int value) {
      // Any number outside 0 to 3 yields null; for example, 4 gives null.
      switch (value) {
        case 0: return INVALID;
        case 1: return END_RISING;
        case 2: return END_FALLING;
        case 3: return REF_NONE;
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

  private static final class ProtoAdapter_EndIntonation extends ProtoAdapter<EndIntonation> {
    ProtoAdapter_EndIntonation() {
      super(FieldEncoding.LENGTH_DELIMITED, EndIntonation.class);
    }

    @Override
    public int encodedSize(EndIntonation value) {
      return Type.ADAPTER.encodedSizeWithTag(1, value.type)
          + Type.ADAPTER.encodedSizeWithTag(2, value.ref_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EndIntonation value) throws IOException {
      Type.ADAPTER.encodeWithTag(writer, 1, value.type);
      Type.ADAPTER.encodeWithTag(writer, 2, value.ref_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EndIntonation decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A number with no Type constant is caught and kept as a varint unknown field on tag
              // 1, and type stays null.
              builder.type(Type.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              // Same handling for tag 2. Because the setter overwrites, a tag 2 seen twice leaves
              // the last readable value in ref_type.
              builder.ref_type(Type.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is skipped, but its bytes are recorded for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EndIntonation redact(EndIntonation value) {
      // Only unknown fields are removed; both enum fields carry over from newBuilder().
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<EndIntonation, Builder> {
    public Type type;

    public Type ref_type;

    public Builder() {
    }

    public Builder type(Type type) {
      this.type = type;
      return this;
    }

    public Builder ref_type(Type ref_type) {
      this.ref_type = ref_type;
      return this;
    }

    @Override
    public EndIntonation build() {
      return new EndIntonation(type, ref_type, super.buildUnknownFields());
    }
  }
}
