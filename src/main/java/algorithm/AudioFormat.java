/*
 * Represents an audio format message: an encoding type plus three optional int32 values, read and
 * written as Protocol Buffers through the Wire library. ADAPTER writes tags 1 to 4 and then any
 * unknown fields. When decoding, it fills a Builder and keeps unrecognized tags and enum numbers
 * as unknown fields, so they survive a round trip. Fields are final; newBuilder copies the values
 * into a Builder, and build() makes a new message from it.
 */
package algorithm;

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

public final class AudioFormat extends Message<AudioFormat, AudioFormat.Builder> {
  /**
   * Passed to super in every constructor, so it must be set before any instance exists; static
   * field order here ensures that.
   */
  public static final ProtoAdapter<AudioFormat> ADAPTER = new ProtoAdapter_AudioFormat();

  private static final long serialVersionUID = 0L;

  /**
   * decode and build in this class never apply these default constants; an absent field stays
   * null.
   */
  public static final Type DEFAULT_TYPE = Type.UNKNOWN;

  public static final Integer DEFAULT_QUALITY = 0;

  public static final Integer DEFAULT_AUDIO_CHANNEL = 0;

  public static final Integer DEFAULT_AUDIO_SAMPLE_RATE = 0;

  /**
   * Null when absent. A wire number with no Type constant also leaves it null and is kept as an
   * unknown field.
   */
  @WireField(
      tag = 1,
      adapter = "algorithm.AudioFormat$Type#ADAPTER"
  )
  public final Type type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer quality;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer audio_channel;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer audio_sample_rate;

  public AudioFormat(Type type, Integer quality, Integer audio_channel, Integer audio_sample_rate) {
    // Starts with no unknown fields.
    this(type, quality, audio_channel, audio_sample_rate, ByteString.EMPTY);
  }

  public AudioFormat(Type type, Integer quality, Integer audio_channel, Integer audio_sample_rate, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.quality = quality;
    this.audio_channel = audio_channel;
    this.audio_sample_rate = audio_sample_rate;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.quality = quality;
    builder.audio_channel = audio_channel;
    builder.audio_sample_rate = audio_sample_rate;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AudioFormat)) return false;
    AudioFormat o = (AudioFormat) other;
    // Unknown fields count toward equality, so two messages with the same known values but
    // different preserved unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(type, o.type)
        && Internal.equals(quality, o.quality)
        && Internal.equals(audio_channel, o.audio_channel)
        && Internal.equals(audio_sample_rate, o.audio_sample_rate);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode cache uses 0 for not yet computed, so a hash that really comes out as
    // 0 is worked out again on each call. Each step is result*37 plus the field hash, with null as
    // 0. With only quality=5 set and u as the unknown-fields hash, the result is u*37^4 + 5*37^2,
    // wrapping on int overflow.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (quality != null ? quality.hashCode() : 0);
      result = result * 37 + (audio_channel != null ? audio_channel.hashCode() : 0);
      result = result * 37 + (audio_sample_rate != null ? audio_sample_rate.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    if (quality != null) builder.append(", quality=").append(quality);
    if (audio_channel != null) builder.append(", audio_channel=").append(audio_channel);
    if (audio_sample_rate != null) builder.append(", audio_sample_rate=").append(audio_sample_rate);
    // Each present field adds a leading ", ", and replace swaps the first two characters for the
    // header. Only quality=5 gives AudioFormat{quality=5}. With no fields set, replace on the
    // empty builder yields AudioFormat{}.
    return builder.replace(0, 2, "AudioFormat{").append('}').toString();
  }

  public enum Type implements WireEnum {
    UNKNOWN(0),

    WAV(1),

    SPEEX(2),

    AAC(3),

    FLC(4),

    MP3(5),

    OGG(6),

    AMR(7),

    SILK(8),

    OPUS(9),

    AIFF(10),

    M4A(11),

    PCM(12),

    SPEEX_WECHAT(13);

    public static final ProtoAdapter<Type> ADAPTER = new ProtoAdapter_Type();

    private final int value;

    Type(int value) {
      this.value = value;
    }

    /**
     * Numbers outside 0..13 return null, and EnumAdapter then throws EnumConstantNotFoundException
     * during decode.
     */
    public static Type fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return WAV;
        case 2: return SPEEX;
        case 3: return AAC;
        case 4: return FLC;
        case 5: return MP3;
        case 6: return OGG;
        case 7: return AMR;
        case 8: return SILK;
        case 9: return OPUS;
        case 10: return AIFF;
        case 11: return M4A;
        case 12: return PCM;
        case 13: return SPEEX_WECHAT;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      // This is the number written on the wire, not ordinal(), although the two match here.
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

  /**
   * Mutable. Fields can be set directly or through the chained setters, and build() does no null
   * checks.
   */
  public static final class Builder extends Message.Builder<AudioFormat, Builder> {
    public Type type;

    public Integer quality;

    public Integer audio_channel;

    public Integer audio_sample_rate;

    public Builder() {
    }

    public Builder type(Type type) {
      this.type = type;
      return this;
    }

    public Builder quality(Integer quality) {
      this.quality = quality;
      return this;
    }

    public Builder audio_channel(Integer audio_channel) {
      this.audio_channel = audio_channel;
      return this;
    }

    public Builder audio_sample_rate(Integer audio_sample_rate) {
      this.audio_sample_rate = audio_sample_rate;
      return this;
    }

    @Override
    public AudioFormat build() {
      // Brings in the unknown fields collected through addUnknownField(s), so a decoded and
      // re-encoded message keeps them.
      return new AudioFormat(type, quality, audio_channel, audio_sample_rate, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AudioFormat extends ProtoAdapter<AudioFormat> {
    ProtoAdapter_AudioFormat() {
      // LENGTH_DELIMITED, because an embedded AudioFormat is written as a length-prefixed block of
      // bytes.
      super(FieldEncoding.LENGTH_DELIMITED, AudioFormat.class);
    }

    @Override
    public int encodedSize(AudioFormat value) {
      // Must add up to exactly what encode writes, because an enclosing writer uses this size as
      // the length prefix. A null field adds 0.
      return Type.ADAPTER.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.quality)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.audio_channel)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.audio_sample_rate)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AudioFormat value) throws IOException {
      // Fields are written in tag order and then the raw unknown bytes; encodeWithTag writes
      // nothing for a null value.
      Type.ADAPTER.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.quality);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.audio_channel);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.audio_sample_rate);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AudioFormat decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields to close this
      // nesting level. nextTag returns -1 at the end of the message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.type(Type.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognized enum number such as 20 is saved as a varint unknown field under
              // tag 1 and type stays null. Re-encoding then writes it after the known fields.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.quality(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.audio_channel(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.audio_sample_rate(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // The reader skips this field and buffers it; it comes back in the call below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AudioFormat redact(AudioFormat value) {
      // Only the unknown fields are dropped; no field here is marked for redaction, so every known
      // value is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
