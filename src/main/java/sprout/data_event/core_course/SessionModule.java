/*
 * Defines a protobuf message with no declared fields, so a decoded instance carries only the
 * unknown fields it read, together with a nested enum of numbered values. Decoding passes every
 * tag to the reader as unknown, and encode writes those same bytes back, so a decode and encode
 * round trip keeps the content. Equality and hashing look only at those bytes. The nested enum
 * maps the numbers 0 to 5 to constants, and its adapter uses that mapping to turn wire numbers
 * into constants.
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

public final class SessionModule extends Message<SessionModule, SessionModule.Builder> {
  public static final ProtoAdapter<SessionModule> ADAPTER = new ProtoAdapter_SessionModule();

  private static final long serialVersionUID = 0L;

  /**
   * Gives an instance with no unknown fields, which encodes to zero bytes.
   */
  public SessionModule() {
    this(ByteString.EMPTY);
  }

  public SessionModule(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  /**
   * Only the unknown fields are carried over, because the message has nothing else to copy.
   */
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SessionModule)) return false;
    SessionModule o = (SessionModule) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Nothing is ever appended before this point, so replace clamps its end to length zero and
    // only inserts the prefix, giving "SessionModule{}".
    return builder.replace(0, 2, "SessionModule{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SessionModule, Builder> {
    @Override
    public SessionModule build() {
      return new SessionModule(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SessionModule extends ProtoAdapter<SessionModule> {
    public ProtoAdapter_SessionModule() {
      super(FieldEncoding.LENGTH_DELIMITED, SessionModule.class);
    }

    @Override
    public int encodedSize(SessionModule value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SessionModule value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SessionModule decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 when this message's bytes end; every tag reaches default because no
      // field numbers are declared.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The reader keeps each field skipped in the loop, and attaching them here lets encode write
      // them out again.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SessionModule redact(SessionModule value) {
      Builder builder = value.newBuilder();
      // Clearing the only content means redaction always returns an empty message whose
      // encodedSize is 0.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public enum Enum implements WireEnum {
    UNKNOWN(0),

    VOCABULARY(1),

    GRAMMAR(2),

    LISTENING(3),

    SPEAKING(4),

    FULL(5);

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
     * Numbers outside 0 to 5 give null, which the adapter's decode reports as
     * EnumConstantNotFoundException instead of returning a constant.
     */
    public static Enum fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return VOCABULARY;
        case 2: return GRAMMAR;
        case 3: return LISTENING;
        case 4: return SPEAKING;
        case 5: return FULL;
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
