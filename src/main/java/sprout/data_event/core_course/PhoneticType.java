/*
 * Defines a protobuf message with no declared fields that only holds unknown-field bytes, plus a
 * nested Enum of phonetic variants. ADAPTER reads each incoming field into that byte buffer and
 * writes it back verbatim, so unread data is kept. Builders copy the buffer, and equality, hashing
 * and redaction depend on nothing else.
 */
package sprout.data_event.core_course;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

public final class PhoneticType extends Message<PhoneticType, PhoneticType.Builder> {
  public static final ProtoAdapter<PhoneticType> ADAPTER = new ProtoAdapter_PhoneticType();

  private static final long serialVersionUID = 0L;

  public PhoneticType() {
    // Starts with no unknown fields, so this instance encodes to zero bytes and equals any other
    // empty PhoneticType.
    this(ByteString.EMPTY);
  }

  public PhoneticType(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PhoneticType)) return false;
    PhoneticType other = (PhoneticType) o;
    // The only state is the unknown-field bytes, so comparing them decides equality; a message
    // decoded from empty input equals new PhoneticType().
    return unknownFields().equals(other.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // On an empty builder, replace(0, 2, ...) clamps the end to 0 and only inserts text, so this
    // always returns "PhoneticType{}".
    StringBuilder replace = builder.replace(0, 2, "PhoneticType{");
    replace.append('}');
    return replace.toString();
  }

  /**
   * Wire values 0 to 2 follow declaration order, so UNKNOWN, GLOBAL and US have ordinals equal to
   * their values.
   */
  public enum Enum implements WireEnum {
    UNKNOWN(0),

    GLOBAL(1),

    US(2);

    public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Only 0, 1 and 2 map to constants; 3, for example, reaches the default branch and returns
     * null, which EnumAdapter treats as having no matching constant.
     */
    public static Enum fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return GLOBAL;
        case 2: return US;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_Enum extends EnumAdapter<Enum> {
      ProtoAdapter_Enum() {
        super(Enum.class);
      }

      @Override
      protected Enum fromValue(int value) {
        return Enum.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<PhoneticType, Builder> {
    @Override
    public PhoneticType build() {
      return new PhoneticType(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PhoneticType extends ProtoAdapter<PhoneticType> {
    public ProtoAdapter_PhoneticType() {
      super(FieldEncoding.LENGTH_DELIMITED, PhoneticType.class);
    }

    @Override
    public int encodedSize(PhoneticType value) {
      return sizeOfPhoneticType(value);
    }

    @Override
    public void encode(ProtoWriter writer, PhoneticType value) throws IOException {
      writePhoneticType(writer, value);
    }

    @Override
    public PhoneticType decode(ProtoReader reader) throws IOException {
      return readPhoneticType(reader);
    }

    @Override
    public PhoneticType redact(PhoneticType value) {
      return stripPhoneticTypeUnknownFields(value);
    }

    public int sizeOfPhoneticType(PhoneticType value) {
      return value.unknownFields().size();
    }

    public void writePhoneticType(ProtoWriter writer, PhoneticType value) throws IOException {
      // The stored bytes already contain complete tag-and-value pairs, so they are written as they
      // are, with nothing added.
      writer.writeBytes(value.unknownFields());
    }

    public PhoneticType readPhoneticType(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      final long token = reader.beginMessage();
      // With no case labels, the default branch handles every tag, including those from newer
      // senders, by buffering it as unknown.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Passing the token from beginMessage closes this message and returns the buffered unknown
      // fields, which become the built message's only content.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    public PhoneticType stripPhoneticTypeUnknownFields(PhoneticType value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
