/*
 * Defines an immutable protobuf message carrying a client address and two microsecond timestamps,
 * with its wire codec and builder. The adapter decodes by filling a Builder for each tag and
 * calling build(), and it encodes by writing the fields in tag order. Tags it does not know are
 * carried as raw unknown bytes, so they survive a decode/encode round trip.
 */
package thanos;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class ServerExtension extends Message<ServerExtension, ServerExtension.Builder> {
  public static final ProtoAdapter<ServerExtension> ADAPTER = new ProtoAdapter_ServerExtension();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_CLIENT_IP = "";

  /**
   * build() does not apply these defaults: an unset timestamp stays null. The sink default is the
   * same Long object as the upload default.
   */
  public static final Long DEFAULT_UPLOAD_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_SINK_TIMESTAMP_USEC = DEFAULT_UPLOAD_TIMESTAMP_USEC;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String client_ip;

  /**
   * This is a signed 64-bit microsecond count, encoded as an INT64 varint. Negative values are
   * valid on the wire but encode to the maximum varint length.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long upload_timestamp_usec;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long sink_timestamp_usec;

  public ServerExtension(String client_ip, Long upload_timestamp_usec, Long sink_timestamp_usec) {
    this(client_ip, upload_timestamp_usec, sink_timestamp_usec, ByteString.EMPTY);
  }

  public ServerExtension(String client_ip, Long upload_timestamp_usec, Long sink_timestamp_usec, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.client_ip = client_ip;
    this.upload_timestamp_usec = upload_timestamp_usec;
    this.sink_timestamp_usec = sink_timestamp_usec;
  }

  @Override
  @SuppressWarnings({"unchecked", "deprecation"})
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.client_ip = client_ip;
    builder.upload_timestamp_usec = upload_timestamp_usec;
    builder.sink_timestamp_usec = sink_timestamp_usec;
    // Carrying the unknown fields over means that rebuilding without changes gives a message equal
    // to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ServerExtension)) return false;
    ServerExtension o = (ServerExtension) other;
    // Unknown fields are compared first, so messages that differ only in unrecognised bytes are
    // unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(client_ip, o.client_ip)
        && Internal.equals(upload_timestamp_usec, o.upload_timestamp_usec)
        && Internal.equals(sink_timestamp_usec, o.sink_timestamp_usec);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not computed. Fields are
    // combined as result*37 + fieldHash, and null counts as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (client_ip != null ? client_ip.hashCode() : 0);
      result = result * 37 + (upload_timestamp_usec != null ? upload_timestamp_usec.hashCode() : 0);
      result = result * 37 + (sink_timestamp_usec != null ? sink_timestamp_usec.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (client_ip != null) builder.append(", client_ip=").append(client_ip);
    if (upload_timestamp_usec != null) builder.append(", upload_timestamp_usec=").append(upload_timestamp_usec);
    if (sink_timestamp_usec != null) builder.append(", sink_timestamp_usec=").append(sink_timestamp_usec);
    // The first ", " separator is replaced by the class name. For example, ", client_ip=x" gives
    // "ServerExtension{client_ip=x}".
    return builder.replace(0, 2, "ServerExtension{").append('}').toString();
  }

  private static final class ProtoAdapter_ServerExtension extends ProtoAdapter<ServerExtension> {
    ProtoAdapter_ServerExtension() {
      super(FieldEncoding.LENGTH_DELIMITED, ServerExtension.class);
    }

    @Override
    public int encodedSize(ServerExtension value) {
      // This total must equal the byte count produced by encode(). Null fields add nothing, and
      // unknown bytes add their raw size.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.client_ip)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.upload_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.sink_timestamp_usec)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ServerExtension value) throws IOException {
      // Wire writes nothing for a null value, so absent fields take up no bytes. Unknown bytes are
      // appended after the known fields.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.client_ip);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.upload_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.sink_timestamp_usec);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ServerExtension decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop reads until nextTag() returns -1 at the end of this message's region. A repeated
      // tag keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.client_ip(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.upload_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.sink_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Any tag other than 1 to 3 is decoded with its reported encoding and stored as an
            // unknown field, to be re-emitted on encode.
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
    public ServerExtension redact(ServerExtension value) {
      // All known fields are kept as they are. Only the unknown fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ServerExtension, Builder> {
    public String client_ip;

    public Long upload_timestamp_usec;

    public Long sink_timestamp_usec;

    public Builder() {
    }

    public Builder client_ip(String client_ip) {
      this.client_ip = client_ip;
      return this;
    }

    public Builder upload_timestamp_usec(Long upload_timestamp_usec) {
      this.upload_timestamp_usec = upload_timestamp_usec;
      return this;
    }

    public Builder sink_timestamp_usec(Long sink_timestamp_usec) {
      this.sink_timestamp_usec = sink_timestamp_usec;
      return this;
    }

    @Override
    public ServerExtension build() {
      // No field is checked, so a message built from a fresh Builder has all three fields null.
      return new ServerExtension(client_ip, upload_timestamp_usec, sink_timestamp_usec, super.buildUnknownFields());
    }
  }
}
