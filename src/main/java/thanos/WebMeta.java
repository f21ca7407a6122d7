/*
 * Defines a protobuf message with no declared fields whose entire content is whatever tags arrive,
 * kept as raw unknown fields. Decoding reads every tag into a Builder as unknown data, and
 * encoding writes that data back byte for byte. Equality and hashing depend on those bytes alone,
 * and redaction empties them.
 */
package thanos;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class WebMeta extends Message<WebMeta, WebMeta.Builder> {
  public static final ProtoAdapter<WebMeta> ADAPTER = new ProtoAdapter_WebMeta();

  private static final long serialVersionUID = 0L;

  public WebMeta() {
    // Shortcut for an instance whose unknown-field payload is empty.
    this(ByteString.EMPTY);
  }

  public WebMeta(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Copies the only state this type holds, so build on the returned Builder reproduces an equal
    // instance.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Two instances compare equal exactly when their unknown fields match, consistent with
    // hashCode below.
    return other instanceof WebMeta
        && unknownFields().equals(((WebMeta) other).unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Starting from an empty builder, the clamped replace always gives "WebMeta{}", whatever
    // unknown bytes the instance holds.
    return builder.replace(0, 2, "WebMeta{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WebMeta, Builder> {
    public Builder() {
    }

    @Override
    public WebMeta build() {
      return new WebMeta(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WebMeta extends ProtoAdapter<WebMeta> {
    public ProtoAdapter_WebMeta() {
      super(FieldEncoding.LENGTH_DELIMITED, WebMeta.class);
    }

    @Override
    public int encodedSize(WebMeta value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WebMeta value) throws IOException {
      // Encoding is just the preserved bytes, so the size reported by encodedSize and the bytes
      // written always agree.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WebMeta decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        // No tag number is recognised here; each is decoded by its wire encoding and appended to
        // the Builder's unknown fields.
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
        builder.addUnknownField(tag, fieldEncoding, value);
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public WebMeta redact(WebMeta value) {
      Builder builder = value.newBuilder();
      // Removing unknown fields leaves nothing, so the redacted copy equals new WebMeta().
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
