/*
 * Immutable protobuf message that carries an audio payload as bytes, along with a 64-bit
 * fingerprint, a content-type enum, a scorer output string and any unrecognised wire data. Callers
 * assemble instances through Builder, whose build() hands the four fields and the collected
 * unknown bytes to the full constructor; newBuilder() copies an instance back into a Builder for
 * edits. ADAPTER converts between instances and protobuf wire bytes. ContentType's adapter maps
 * enum numbers, and the message adapter routes numbers it cannot map into the unknown bytes, so
 * they survive a decode and re-encode.
 */
package sprout.data_event.useraudio;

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

public final class UserAudio extends Message<UserAudio, UserAudio.Builder> {
  public static final String DEFAULT_SCORER_OUTPUT = "";

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<UserAudio> ADAPTER = new ProtoAdapter_UserAudio();

  /**
   * build() never substitutes these defaults: a field left unset in Builder stays null on the
   * message, and the adapter does not write it.
   */
  public static final Long DEFAULT_FINGERPRINT = 0L;

  public static final ByteString DEFAULT_AUDIO = ByteString.EMPTY;

  public static final ContentType DEFAULT_CONTENT_TYPE = ContentType.INVALID;

  /**
   * Encoded as an unsigned varint under tag 1, so a negative Long is treated as a large unsigned
   * value on the wire and costs ten bytes.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 1
  )
  public final Long fingerprint;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      tag = 2
  )
  public final ByteString audio;

  @WireField(
      adapter = "sprout.data_event.useraudio.UserAudio$ContentType#ADAPTER",
      tag = 3
  )
  public final ContentType content_type;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 4
  )
  public final String scorer_output;

  public UserAudio(Long fingerprint, ByteString audio, ContentType content_type,
      String scorer_output) {
    // Form for newly created messages: no unknown bytes are attached.
    this(fingerprint, audio, content_type, scorer_output, ByteString.EMPTY);
  }

  public UserAudio(Long fingerprint, ByteString audio, ContentType content_type,
      String scorer_output, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.fingerprint = fingerprint;
    this.audio = audio;
    this.content_type = content_type;
    this.scorer_output = scorer_output;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.fingerprint = fingerprint;
    builder.audio = audio;
    builder.content_type = content_type;
    builder.scorer_output = scorer_output;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserAudio)) return false;
    UserAudio o = (UserAudio) other;
    // Unknown bytes take part in equality, so two messages with the same four fields but different
    // unrecognised data are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(fingerprint, o.fingerprint)
        && Internal.equals(audio, o.audio)
        && Internal.equals(content_type, o.content_type)
        && Internal.equals(scorer_output, o.scorer_output);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed; a
    // message whose hash really comes to 0 is therefore recomputed on every call. Each step
    // multiplies by 37 and adds the next field's hash, and a null field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (fingerprint != null ? fingerprint.hashCode() : 0);
      result = result * 37 + (audio != null ? audio.hashCode() : 0);
      result = result * 37 + (content_type != null ? content_type.hashCode() : 0);
      result = result * 37 + (scorer_output != null ? scorer_output.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (fingerprint != null) builder.append(", fingerprint=").append(fingerprint);
    if (audio != null) builder.append(", audio=").append(audio);
    if (content_type != null) builder.append(", content_type=").append(content_type);
    if (scorer_output != null) builder.append(", scorer_output=").append(scorer_output);
    // Each present field was prefixed with ", ", and replacing the first two characters swaps that
    // leading separator for the class name. For example, fingerprint=5 alone gives
    // "UserAudio{fingerprint=5}", and with every field null the empty buffer becomes
    // "UserAudio{}".
    return builder.replace(0, 2, "UserAudio{").append('}').toString();
  }

  private static final class ProtoAdapter_UserAudio extends ProtoAdapter<UserAudio> {
    ProtoAdapter_UserAudio() {
      super(FieldEncoding.LENGTH_DELIMITED, UserAudio.class);
    }

    @Override
    public int encodedSize(UserAudio value) {
      // Must equal exactly the bytes encode() writes, because a length prefix is sized from it. A
      // null field adds 0. For example, fingerprint 300 costs one key byte plus a two-byte varint,
      // 3 bytes in all.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.fingerprint)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.audio)
          + ContentType.ADAPTER.encodedSizeWithTag(3, value.content_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.scorer_output)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserAudio value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.fingerprint);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.audio);
      ContentType.ADAPTER.encodeWithTag(writer, 3, value.content_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.scorer_output);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserAudio decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message; if a tag appears twice, the builder
      // setter overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.fingerprint(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.audio(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: {
            try {
              // A number that fromValue cannot map, such as 7, throws; the raw number is kept as
              // an unknown varint under tag 3 and content_type stays null, so re-encoding still
              // emits it.
              builder.content_type(ContentType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.scorer_output(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader collects unrecognised tags itself and hands them back through
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserAudio redact(UserAudio value) {
      // Only the unknown bytes are dropped; all four declared fields, including the audio bytes,
      // are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public enum ContentType implements WireEnum {
    INVALID(0),

    M4A(1),

    FLAC(2),

    WAV(3),

    OPUS(4);

    public static final ProtoAdapter<ContentType> ADAPTER = new ProtoAdapter_ContentType();

    private final int value;

    ContentType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static ContentType fromValue(int value) {
      // Only the wire numbers 0 to 4 map to constants; any other number returns null, which the
      // enum adapter reports as EnumConstantNotFoundException during decode.
      switch (value) {
        case 0: return INVALID;
        case 1: return M4A;
        case 2: return FLAC;
        case 3: return WAV;
        case 4: return OPUS;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_ContentType extends EnumAdapter<ContentType> {
      ProtoAdapter_ContentType() {
        super(ContentType.class);
      }

      @Override
      protected ContentType fromValue(int value) {
        return ContentType.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<UserAudio, Builder> {
    public Long fingerprint;

    public ByteString audio;

    public ContentType content_type;

    public String scorer_output;

    public Builder() {
    }

    public Builder fingerprint(Long fingerprint) {
      this.fingerprint = fingerprint;
      return this;
    }

    public Builder audio(ByteString audio) {
      this.audio = audio;
      return this;
    }

    public Builder content_type(ContentType content_type) {
      this.content_type = content_type;
      return this;
    }

    public Builder scorer_output(String scorer_output) {
      this.scorer_output = scorer_output;
      return this;
    }

    @Override
    public UserAudio build() {
      return new UserAudio(fingerprint, audio, content_type, scorer_output, super.buildUnknownFields());
    }
  }
}
