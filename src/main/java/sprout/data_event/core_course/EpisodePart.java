/*
 * Defines a protobuf message with no declared fields that keeps only unknown-field bytes, together
 * with a nested Enum naming parts of an episode. The message adapter copies those bytes in on
 * decode and writes them out verbatim on encode. Builder and newBuilder move the bytes between
 * message and builder, and equality and redaction depend only on them.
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

public final class EpisodePart extends Message<EpisodePart, EpisodePart.Builder> {
  public static final ProtoAdapter<EpisodePart> ADAPTER = new ProtoAdapter_EpisodePart();

  private static final long serialVersionUID = 0L;

  public EpisodePart() {
    this(ByteString.EMPTY);
  }

  public EpisodePart(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    // The builder starts with this message's unknown fields, so calling build() on it straight
    // away yields a message equal to this one.
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof EpisodePart)) return false;
    EpisodePart other = (EpisodePart) o;
    return unknownFields().equals(other.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Replacing the range 0 to 2 of an empty builder just inserts the text, so the output is
    // always "EpisodePart{}" and never shows the stored bytes.
    StringBuilder replace = builder.replace(0, 2, "EpisodePart{");
    replace.append('}');
    return replace.toString();
  }

  /**
   * Constants are declared in numeric order from 0 to 4, so here ordinal() happens to equal
   * getValue(); adding a constant out of order would break that.
   */
  public enum Enum implements WireEnum {
    UNKNOWN(0),

    LISTENING(1),

    VOCABULARY(2),

    GRAMMAR(3),

    SPEAKING(4);

    public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Numbers 0 to 4 map to constants; 5 or any other value returns null, so callers must handle a
     * null result.
     */
    public static Enum fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return LISTENING;
        case 2: return VOCABULARY;
        case 3: return GRAMMAR;
        case 4: return SPEAKING;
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

  public static final class Builder extends Message.Builder<EpisodePart, Builder> {
    @Override
    public EpisodePart build() {
      return new EpisodePart(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EpisodePart extends ProtoAdapter<EpisodePart> {
    public ProtoAdapter_EpisodePart() {
      super(FieldEncoding.LENGTH_DELIMITED, EpisodePart.class);
    }

    @Override
    public int encodedSize(EpisodePart value) {
      return sizeOfEpisodePart(value);
    }

    @Override
    public void encode(ProtoWriter writer, EpisodePart value) throws IOException {
      // Writes the raw unknown-field bytes without a tag of its own, so encodedSize must report
      // that same byte count.
      writeEpisodePart(writer, value);
    }

    @Override
    public EpisodePart decode(ProtoReader reader) throws IOException {
      return readEpisodePart(reader);
    }

    @Override
    public EpisodePart redact(EpisodePart value) {
      return stripEpisodePartUnknownFields(value);
    }

    public int sizeOfEpisodePart(EpisodePart value) {
      return value.unknownFields().size();
    }

    public void writeEpisodePart(ProtoWriter writer, EpisodePart value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    public EpisodePart readEpisodePart(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      final long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are used up, which ends the loop; each tag
      // read before then goes to the unknown-field buffer.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    public EpisodePart stripEpisodePartUnknownFields(EpisodePart value) {
      // Clearing the copied fields leaves an empty message, so redaction removes everything this
      // type holds.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
