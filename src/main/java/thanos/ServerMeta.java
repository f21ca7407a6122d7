/*
 * Defines a protobuf message that declares no fields, together with its codec and builder. Every
 * tag read on decode is stored as an unknown field and written back unchanged on encode. As a
 * result, equality, hashing and encoded size depend only on those raw bytes.
 */
package thanos;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class ServerMeta extends Message<ServerMeta, ServerMeta.Builder> {
  public static final ProtoAdapter<ServerMeta> ADAPTER = new ProtoAdapter_ServerMeta();

  private static final long serialVersionUID = 0L;

  public ServerMeta() {
    this(ByteString.EMPTY);
  }

  public ServerMeta(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  @SuppressWarnings({"unchecked", "deprecation"})
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Two instances compare equal exactly when their unknown fields match, consistent with
    // hashCode below.
    return other instanceof ServerMeta
        && unknownFields().equals(((ServerMeta) other).unknownFields());
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The StringBuilder is empty, and StringBuilder.replace clamps the end index to the current
    // length. The result is therefore always "ServerMeta{}", whatever unknown fields exist.
    return builder.replace(0, 2, "ServerMeta{").append('}').toString();
  }

  private static final class ProtoAdapter_ServerMeta extends ProtoAdapter<ServerMeta> {
    ProtoAdapter_ServerMeta() {
      super(FieldEncoding.LENGTH_DELIMITED, ServerMeta.class);
    }

    @Override
    public int encodedSize(ServerMeta value) {
      // With no declared fields, the encoded size is just the length of the preserved unknown
      // bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ServerMeta value) throws IOException {
      // The preserved bytes are written exactly as they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ServerMeta decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The switch has no explicit cases, so every tag falls to default and is kept as an unknown
      // field.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ServerMeta redact(ServerMeta value) {
      Builder builder = value.newBuilder();
      // Clearing the unknown fields removes all content, so a redacted ServerMeta always equals
      // new ServerMeta().
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ServerMeta, Builder> {
    public Builder() {
    }

    @Override
    public ServerMeta build() {
      return new ServerMeta(super.buildUnknownFields());
    }
  }
}
