/*
 * Defines a protobuf message that declares no fields and stores only unknown-field bytes, plus a
 * nested Enum of session kinds. The message adapter buffers every decoded field as unknown and
 * writes that buffer back unchanged on encode, so any data it receives is kept through a round
 * trip. newBuilder and Builder carry the buffer between message and builder, and equals, hashCode
 * and redact act only on it.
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

public final class SessionKind extends Message<SessionKind, SessionKind.Builder> {
  public static final ProtoAdapter<SessionKind> ADAPTER = new ProtoAdapter_SessionKind();

  private static final long serialVersionUID = 0L;

  public SessionKind() {
    this(ByteString.EMPTY);
  }

  public SessionKind(ByteString unknownFields) {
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
    if (!(o instanceof SessionKind)) return false;
    SessionKind other = (SessionKind) o;
    return unknownFields().equals(other.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    StringBuilder replace = builder.replace(0, 2, "SessionKind{");
    // The builder is empty, so replace clamps the end index 2 to 0 and just inserts the name; the
    // text is always "SessionKind{}" and leaves out the stored bytes.
    replace.append('}');
    return replace.toString();
  }

  /**
   * There is no UNKNOWN constant: wire value 0 means LISTENING, so a 0 decodes as a real session
   * kind. Values 0 to 13 follow declaration order, so ordinal() equals getValue().
   */
  public enum Enum implements WireEnum {
    LISTENING(0),

    VOCABULARY(1),

    DIALOG(2),

    SPEAKING(3),

    READING(4),

    GRAMMAR(5),

    LETTERS_AND_NUMBERS(6),

    MATCHING(7),

    LESSON_DICTATION(8),

    AUTO_GENERATED_MIX(9),

    VIDEO(10),

    ALPHABET(11),

    PHONICS(12),

    NON_SPEAKING(13);

    public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Numbers 0 through 13 map to constants; 14 or any negative number returns null.
     */
    public static Enum fromValue(int value) {
      switch (value) {
        case 0: return LISTENING;
        case 1: return VOCABULARY;
        case 2: return DIALOG;
        case 3: return SPEAKING;
        case 4: return READING;
        case 5: return GRAMMAR;
        case 6: return LETTERS_AND_NUMBERS;
        case 7: return MATCHING;
        case 8: return LESSON_DICTATION;
        case 9: return AUTO_GENERATED_MIX;
        case 10: return VIDEO;
        case 11: return ALPHABET;
        case 12: return PHONICS;
        case 13: return NON_SPEAKING;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Decodes enum numbers through fromValue, so a null result from that switch means the number
     * has no constant.
     */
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

  public static final class Builder extends Message.Builder<SessionKind, Builder> {
    @Override
    public SessionKind build() {
      return new SessionKind(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SessionKind extends ProtoAdapter<SessionKind> {
    public ProtoAdapter_SessionKind() {
      super(FieldEncoding.LENGTH_DELIMITED, SessionKind.class);
    }

    @Override
    public int encodedSize(SessionKind value) {
      return sizeOfSessionKind(value);
    }

    @Override
    public void encode(ProtoWriter writer, SessionKind value) throws IOException {
      writeSessionKind(writer, value);
    }

    @Override
    public SessionKind decode(ProtoReader reader) throws IOException {
      return readSessionKind(reader);
    }

    @Override
    public SessionKind redact(SessionKind value) {
      return stripSessionKindUnknownFields(value);
    }

    public int sizeOfSessionKind(SessionKind value) {
      // Reports the byte count of the unknown fields, which matches what writeSessionKind writes
      // because both use the same bytes.
      return value.unknownFields().size();
    }

    public void writeSessionKind(ProtoWriter writer, SessionKind value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    public SessionKind readSessionKind(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      final long token = reader.beginMessage();
      // Every tag goes to readUnknownField, because this type has no field numbers of its own to
      // match against.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token must be the one beginMessage returned, so the reader ends this message and
      // returns exactly the fields buffered since it began.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    public SessionKind stripSessionKindUnknownFields(SessionKind value) {
      // Clearing the copied bytes means the redacted message is empty and equal to new
      // SessionKind().
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
