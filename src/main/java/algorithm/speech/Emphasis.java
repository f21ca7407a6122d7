/*
 * Carries one enum value, an ErrType, as an immutable protobuf message on the Wire runtime. The
 * Builder collects the value and build() fixes it. The private adapter writes tag 1 followed by
 * any retained unknown bytes, and reads them back through the same Builder. ErrType maps each
 * constant to a fixed wire number. A number outside that table is not lost on decode; it is kept
 * as an unknown varint field under tag 1.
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

public final class Emphasis extends Message<Emphasis, Emphasis.Builder> {
  public static final ProtoAdapter<Emphasis> ADAPTER = new ProtoAdapter_Emphasis();

  private static final long serialVersionUID = 0L;

  /**
   * Declared default naming number 0; the constructors do not apply it, so an unset err_type stays
   * null.
   */
  public static final ErrType DEFAULT_ERR_TYPE = ErrType.INVALID;

  @WireField(
      tag = 1,
      adapter = "algorithm.speech.Emphasis$ErrType#ADAPTER"
  )
  public final ErrType err_type;

  public Emphasis(ErrType err_type) {
    this(err_type, ByteString.EMPTY);
  }

  public Emphasis(ErrType err_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_type = err_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_type = err_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Emphasis)) return false;
    Emphasis o = (Emphasis) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_type, o.err_type);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null value contributes 0; otherwise the enum's identity hash is used, which stays stable
      // only within one JVM run.
      result = result * 37 + (err_type != null ? err_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // A null err_type leaves the buffer empty, giving "Emphasis{}", while CORRECT gives
    // "Emphasis{err_type=CORRECT}".
    if (err_type != null) builder.append(", err_type=").append(err_type);
    return builder.replace(0, 2, "Emphasis{").append('}').toString();
  }

  /**
   * The number in parentheses, not the ordinal, is what getValue() returns and what the adapter
   * writes on the wire.
   */
  public enum ErrType implements WireEnum {
    INVALID(0),

    CORRECT(1),

    ERR_NO_STRESS(2),

    ERR_STRESS(3),

    CORRECT_NO_STRESS(4),

    CORRECT_STRESS(5),

    ERR_NONSENSE(6);

    public static final ProtoAdapter<ErrType> ADAPTER = new ProtoAdapter_ErrType();

    private final int value;

    ErrType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static ErrType fromValue(int value) {
      // Inverse of getValue(): 3 gives ERR_STRESS, while 7 gives null. The adapter below relies on
      // that null to report an unknown constant.
      switch (value) {
        case 0: return INVALID;
        case 1: return CORRECT;
        case 2: return ERR_NO_STRESS;
        case 3: return ERR_STRESS;
        case 4: return CORRECT_NO_STRESS;
        case 5: return CORRECT_STRESS;
        case 6: return ERR_NONSENSE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_ErrType extends EnumAdapter<ErrType> {
      ProtoAdapter_ErrType() {
        super(ErrType.class);
      }

      @Override
      protected ErrType fromValue(int value) {
        return ErrType.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_Emphasis extends ProtoAdapter<Emphasis> {
    ProtoAdapter_Emphasis() {
      super(FieldEncoding.LENGTH_DELIMITED, Emphasis.class);
    }

    @Override
    public int encodedSize(Emphasis value) {
      return ErrType.ADAPTER.encodedSizeWithTag(1, value.err_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Emphasis value) throws IOException {
      ErrType.ADAPTER.encodeWithTag(writer, 1, value.err_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Emphasis decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An unknown number, say 9, is caught and re-added as a varint unknown field under
              // tag 1. err_type stays null, but re-encoding still writes the 9.
              builder.err_type(ErrType.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Adds the raw bytes of every skipped field gathered since beginMessage; the token ties this
      // call to that matching begin.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Emphasis redact(Emphasis value) {
      // Redaction here only drops unknown fields; err_type is kept as it was.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Emphasis, Builder> {
    public ErrType err_type;

    public Builder() {
    }

    public Builder err_type(ErrType err_type) {
      this.err_type = err_type;
      return this;
    }

    @Override
    public Emphasis build() {
      return new Emphasis(err_type, super.buildUnknownFields());
    }
  }
}
