/*
 * Wraps a single SproutAudio message as field 1 of an immutable Wire protobuf message. Instances
 * come from the constructors, from Builder.build, or from the adapter's decode, which fills a
 * Builder tag by tag. encodedSize and encode must agree: both cover field 1 and then the preserved
 * unknown-field bytes. Unknown fields survive a decode–encode round trip and take part in equals
 * and hashCode, while redact redacts the nested audio and drops them.
 */
package sprout.data_event.useraudio;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class NormandyPhonicsAudio extends Message<NormandyPhonicsAudio, NormandyPhonicsAudio.Builder> {
  public static final ProtoAdapter<NormandyPhonicsAudio> ADAPTER = new ProtoAdapter_NormandyPhonicsAudio();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "sprout.data_event.useraudio.SproutAudio#ADAPTER"
  )
  public final SproutAudio audio;

  public NormandyPhonicsAudio(SproutAudio audio) {
    this(audio, ByteString.EMPTY);
  }

  public NormandyPhonicsAudio(SproutAudio audio, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio = audio;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio = audio;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NormandyPhonicsAudio)) return false;
    NormandyPhonicsAudio o = (NormandyPhonicsAudio) other;
    // Unknown fields count toward equality, so two messages with the same audio but different
    // unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio, o.audio);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // message whose hash really is 0 recomputes it on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio != null ? audio.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio != null) builder.append(", audio=").append(audio);
    // Each present field is appended with a leading ", " that replace(0, 2, ...) swaps for the
    // class prefix. With audio set the result is NormandyPhonicsAudio{audio=...}, and with audio
    // null the empty builder becomes NormandyPhonicsAudio{}.
    return builder.replace(0, 2, "NormandyPhonicsAudio{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<NormandyPhonicsAudio, Builder> {
    public SproutAudio audio;

    public Builder() {
    }

    public Builder audio(SproutAudio audio) {
      this.audio = audio;
      return this;
    }

    @Override
    public NormandyPhonicsAudio build() {
      return new NormandyPhonicsAudio(audio, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NormandyPhonicsAudio extends ProtoAdapter<NormandyPhonicsAudio> {
    ProtoAdapter_NormandyPhonicsAudio() {
      super(FieldEncoding.LENGTH_DELIMITED, NormandyPhonicsAudio.class);
    }

    @Override
    public int encodedSize(NormandyPhonicsAudio value) {
      return SproutAudio.ADAPTER.encodedSizeWithTag(1, value.audio)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NormandyPhonicsAudio value) throws IOException {
      SproutAudio.ADAPTER.encodeWithTag(writer, 1, value.audio);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NormandyPhonicsAudio decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, and any tag other than 1 is read and kept
      // as an unknown field so it is written back on encode.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio(SproutAudio.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public NormandyPhonicsAudio redact(NormandyPhonicsAudio value) {
      Builder builder = value.newBuilder();
      if (builder.audio != null) builder.audio = SproutAudio.ADAPTER.redact(builder.audio);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
