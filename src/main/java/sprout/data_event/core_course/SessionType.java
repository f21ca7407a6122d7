/*
 * Defines a second protobuf message with no declared fields, which keeps whatever bytes it decodes
 * as unknown fields and writes them back unchanged, plus a nested enum numbered 0 to 3. The
 * adapter's decode, encode and encodedSize all work on that one unknown-field buffer, so the size
 * it reports is exactly the number of bytes encode writes. Two instances are equal when their
 * unknown bytes match. The enum's adapter turns wire numbers into constants through fromValue.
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

public final class SessionType extends Message<SessionType, SessionType.Builder> {
  public static final ProtoAdapter<SessionType> ADAPTER = new ProtoAdapter_SessionType();

  private static final long serialVersionUID = 0L;

  public SessionType() {
    this(ByteString.EMPTY);
  }

  public SessionType(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  /**
   * The new builder starts with this instance's unknown fields, so building it without changes
   * gives an equal message.
   */
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SessionType)) return false;
    SessionType o = (SessionType) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, so replacing the range 0 to 2 just inserts the prefix, and the result
    // is always "SessionType{}".
    return builder.replace(0, 2, "SessionType{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SessionType, Builder> {
    @Override
    public SessionType build() {
      return new SessionType(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SessionType extends ProtoAdapter<SessionType> {
    public ProtoAdapter_SessionType() {
      super(FieldEncoding.LENGTH_DELIMITED, SessionType.class);
    }

    @Override
    public int encodedSize(SessionType value) {
      // The unknown bytes are the whole encoding, so their length is the encoded size, for example
      // 0 for a new SessionType().
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SessionType value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SessionType decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Each field is read as unknown until nextTag signals the end of the message with -1.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The skipped fields are gathered from the reader only after the loop, because the reader
      // records them while it scans.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SessionType redact(SessionType value) {
      Builder builder = value.newBuilder();
      // With no known fields left to keep, redaction gives the same result as new SessionType().
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public enum Enum implements WireEnum {
    PRESENTATION(0),

    SUPPORT(1),

    AUTO_GENERATED_MIX(2),

    MISTAKES_COLLECTION(3);

    public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Only 0 to 3 match a constant; any other number, such as 4, gives null, and the enum adapter
     * then rejects it during decode.
     */
    public static Enum fromValue(int value) {
      switch (value) {
        case 0: return PRESENTATION;
        case 1: return SUPPORT;
        case 2: return AUTO_GENERATED_MIX;
        case 3: return MISTAKES_COLLECTION;
        default: return null;
      }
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
}
