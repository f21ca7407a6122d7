/*
 * Carries two optional Float values as an immutable protobuf message on the Wire runtime:
 * begin_silence_sec on tag 1 and end_silence_sec on tag 2. Values are set on the Builder and fixed
 * by build(). The private adapter writes both floats in tag order followed by retained
 * unknown-field bytes, and decoding reads them back into a fresh Builder. A field that was never
 * set stays null rather than taking the declared default.
 */
package algorithm.speech;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class EndpointOptions extends Message<EndpointOptions, EndpointOptions.Builder> {
  public static final ProtoAdapter<EndpointOptions> ADAPTER = new ProtoAdapter_EndpointOptions();

  private static final long serialVersionUID = 0L;

  /**
   * Declared defaults of 0.0f that nothing in this class substitutes, so a reader that wants 0.0f
   * for an absent value must fall back to these constants itself.
   */
  public static final Float DEFAULT_BEGIN_SILENCE_SEC = 0.0f;

  public static final Float DEFAULT_END_SILENCE_SEC = 0.0f;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float begin_silence_sec;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float end_silence_sec;

  public EndpointOptions(Float begin_silence_sec, Float end_silence_sec) {
    this(begin_silence_sec, end_silence_sec, ByteString.EMPTY);
  }

  public EndpointOptions(Float begin_silence_sec, Float end_silence_sec, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.begin_silence_sec = begin_silence_sec;
    this.end_silence_sec = end_silence_sec;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.begin_silence_sec = begin_silence_sec;
    builder.end_silence_sec = end_silence_sec;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EndpointOptions)) return false;
    EndpointOptions o = (EndpointOptions) other;
    // For non-null values this comparison goes through Float.equals, so NaN equals NaN while 0.0f
    // and -0.0f are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(begin_silence_sec, o.begin_silence_sec)
        && Internal.equals(end_silence_sec, o.end_silence_sec);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Float.hashCode follows the bit pattern, so 0.0f contributes 0 and -0.0f does not. Null
      // also contributes 0, so an unset field and 0.0f hash alike though they are not equal.
      result = result * 37 + (begin_silence_sec != null ? begin_silence_sec.hashCode() : 0);
      result = result * 37 + (end_silence_sec != null ? end_silence_sec.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (begin_silence_sec != null) builder.append(", begin_silence_sec=").append(begin_silence_sec);
    // With begin 0.5 and end unset, the text is "EndpointOptions{begin_silence_sec=0.5}".
    if (end_silence_sec != null) builder.append(", end_silence_sec=").append(end_silence_sec);
    return builder.replace(0, 2, "EndpointOptions{").append('}').toString();
  }

  private static final class ProtoAdapter_EndpointOptions extends ProtoAdapter<EndpointOptions> {
    ProtoAdapter_EndpointOptions() {
      super(FieldEncoding.LENGTH_DELIMITED, EndpointOptions.class);
    }

    @Override
    public int encodedSize(EndpointOptions value) {
      // The size is each field's tagged size plus the retained unknown bytes. It has to agree with
      // what encode() writes, so both methods list the same fields under the same tags.
      return ProtoAdapter.FLOAT.encodedSizeWithTag(1, value.begin_silence_sec)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.end_silence_sec)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EndpointOptions value) throws IOException {
      ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.begin_silence_sec);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.end_silence_sec);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EndpointOptions decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence on the wire wins.
          case 1: builder.begin_silence_sec(ProtoAdapter.FLOAT.decode(reader)); break;
          case 2: builder.end_silence_sec(ProtoAdapter.FLOAT.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EndpointOptions redact(EndpointOptions value) {
      // Redaction keeps both floats and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<EndpointOptions, Builder> {
    public Float begin_silence_sec;

    public Float end_silence_sec;

    public Builder() {
    }

    public Builder begin_silence_sec(Float begin_silence_sec) {
      this.begin_silence_sec = begin_silence_sec;
      return this;
    }

    public Builder end_silence_sec(Float end_silence_sec) {
      this.end_silence_sec = end_silence_sec;
      return this;
    }

    @Override
    public EndpointOptions build() {
      // Passes the fields as they are, nulls included; the DEFAULT_ constants are not consulted
      // here.
      return new EndpointOptions(begin_silence_sec, end_silence_sec, super.buildUnknownFields());
    }
  }
}
