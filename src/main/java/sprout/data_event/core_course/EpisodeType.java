/*
 * Defines a protobuf message without declared fields that stores only unknown-field bytes, and a
 * nested Enum of episode kinds with its own adapter. Decoding through ADAPTER buffers every
 * incoming field as unknown, and encoding writes that buffer back unchanged, so unrecognised data
 * is kept across a round trip. The Builder, equality and redaction all act only on that buffer.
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

public final class EpisodeType extends Message<EpisodeType, EpisodeType.Builder> {
  public static final ProtoAdapter<EpisodeType> ADAPTER = new ProtoAdapter_EpisodeType();

  private static final long serialVersionUID = 0L;

  public EpisodeType() {
    this(ByteString.EMPTY);
  }

  public EpisodeType(ByteString unknownFields) {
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
    if (!(o instanceof EpisodeType)) return false;
    EpisodeType other = (EpisodeType) o;
    return unknownFields().equals(other.unknownFields());
  }

  @Override
  public int hashCode() {
    // The hash is taken from the same bytes that equals compares, so equal messages always produce
    // equal hashes.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, so the end index 2 is clamped to 0 and the call only inserts the name;
    // the result is "EpisodeType{}" for every instance.
    StringBuilder replace = builder.replace(0, 2, "EpisodeType{");
    replace.append('}');
    return replace.toString();
  }

  /**
   * Wire values run 0 to 5 in declaration order, so ordinal() and getValue() agree, for example
   * DRILL is 3 in both.
   */
  public enum Enum implements WireEnum {
    UNKNOWN(0),

    SHOW(1),

    COMP(2),

    DRILL(3),

    PRACTICE(4),

    VOCABULARY_FLASH_CARD(5);

    public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Any number outside 0 to 5 returns null rather than UNKNOWN; only an explicit 0 yields
     * UNKNOWN.
     */
    public static Enum fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return SHOW;
        case 2: return COMP;
        case 3: return DRILL;
        case 4: return PRACTICE;
        case 5: return VOCABULARY_FLASH_CARD;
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

  public static final class Builder extends Message.Builder<EpisodeType, Builder> {
    @Override
    public EpisodeType build() {
      // buildUnknownFields gathers the bytes that were added to this builder, or gives an empty
      // result if none were added.
      return new EpisodeType(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EpisodeType extends ProtoAdapter<EpisodeType> {
    public ProtoAdapter_EpisodeType() {
      super(FieldEncoding.LENGTH_DELIMITED, EpisodeType.class);
    }

    @Override
    public int encodedSize(EpisodeType value) {
      return sizeOfEpisodeType(value);
    }

    @Override
    public void encode(ProtoWriter writer, EpisodeType value) throws IOException {
      writeEpisodeType(writer, value);
    }

    @Override
    public EpisodeType decode(ProtoReader reader) throws IOException {
      return readEpisodeType(reader);
    }

    @Override
    public EpisodeType redact(EpisodeType value) {
      return stripEpisodeTypeUnknownFields(value);
    }

    public int sizeOfEpisodeType(EpisodeType value) {
      // The length is the byte count of the unknown fields, the exact amount writeEpisodeType puts
      // on the wire.
      return value.unknownFields().size();
    }

    public void writeEpisodeType(ProtoWriter writer, EpisodeType value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    public EpisodeType readEpisodeType(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      final long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The bytes collected between beginMessage and this call become the new message's entire
      // content.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    public EpisodeType stripEpisodeTypeUnknownFields(EpisodeType value) {
      // newBuilder copies the stored bytes, so they have to be cleared before building to get an
      // empty, redacted message.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
