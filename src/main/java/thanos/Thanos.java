/*
 * Defines an immutable protobuf message whose optional common property, message name and payload
 * bytes sit under tags 1, 2 and 3, plus any unrecognised tags kept as raw unknown fields.
 * Instances are built through the nested Builder, or through the private adapter's decode, which
 * fills a Builder tag by tag. The adapter also turns instances back into bytes, writing known
 * fields first and the preserved unknown bytes last. The constructors, Builder and adapter all
 * share the single static ADAPTER, so any change to fields must be mirrored in newBuilder, equals,
 * hashCode, toString, encodedSize, encode and decode together.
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

public final class Thanos extends Message<Thanos, Thanos.Builder> {
  /**
   * The one adapter instance passed to every constructor through super, so each Thanos encodes and
   * decodes through ProtoAdapter_Thanos.
   */
  public static final ProtoAdapter<Thanos> ADAPTER = new ProtoAdapter_Thanos();

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class applies these defaults: a field left unset on the Builder stays null,
   * and encode and toString skip it.
   */
  public static final String DEFAULT_MESSAGE_NAME = "";

  public static final ByteString DEFAULT_MESSAGE_BYTES = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "thanos.CommonProperty#ADAPTER"
  )
  public final CommonProperty common_property;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String message_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString message_bytes;

  public Thanos(CommonProperty common_property, String message_name,
      ByteString message_bytes) {
    // Convenience form for callers with no preserved unknown tags; it delegates with an empty
    // unknown-field payload.
    this(common_property, message_name, message_bytes, ByteString.EMPTY);
  }

  public Thanos(CommonProperty common_property, String message_name,
      ByteString message_bytes, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.common_property = common_property;
    this.message_name = message_name;
    this.message_bytes = message_bytes;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.common_property = common_property;
    builder.message_name = message_name;
    builder.message_bytes = message_bytes;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Thanos)) return false;
    Thanos o = (Thanos) other;
    // Unknown fields are compared too, so two messages with identical declared fields but
    // different preserved extra bytes are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(common_property, o.common_property)
        && Internal.equals(message_name, o.message_name)
        && Internal.equals(message_bytes, o.message_bytes);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed; if
    // unknownFields hashed to 1 and all three fields were null, the result would be 1*37*37*37 =
    // 50653.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (common_property != null ? common_property.hashCode() : 0);
      result = result * 37 + (message_name != null ? message_name.hashCode() : 0);
      result = result * 37 + (message_bytes != null ? message_bytes.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (common_property != null) builder.append(", common_property=").append(common_property);
    if (message_name != null) builder.append(", message_name=").append(message_name);
    if (message_bytes != null) builder.append(", message_bytes=").append(message_bytes);
    // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first one for the
    // class prefix: only message_name "a" gives "Thanos{message_name=a}", and with no fields the
    // empty builder yields "Thanos{}" because replace clamps its end to the length.
    return builder.replace(0, 2, "Thanos{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Thanos, Builder> {
    public CommonProperty common_property;

    public String message_name;

    public ByteString message_bytes;

    public Builder() {
    }

    public Builder common_property(CommonProperty common_property) {
      this.common_property = common_property;
      return this;
    }

    public Builder message_name(String message_name) {
      this.message_name = message_name;
      return this;
    }

    public Builder message_bytes(ByteString message_bytes) {
      this.message_bytes = message_bytes;
      return this;
    }

    @Override
    public Thanos build() {
      // Collects the unknown fields gathered by addUnknownField and addUnknownFields into the
      // immutable instance.
      return new Thanos(common_property, message_name, message_bytes, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Thanos extends ProtoAdapter<Thanos> {
    public ProtoAdapter_Thanos() {
      super(FieldEncoding.LENGTH_DELIMITED, Thanos.class);
    }

    @Override
    public int encodedSize(Thanos value) {
      // Must equal the byte count encode writes, since an enclosing message uses it as the length
      // prefix; a null field adds 0, and message_name "ab" adds 4 bytes (one key byte, one length
      // byte, two characters).
      return CommonProperty.ADAPTER.encodedSizeWithTag(1, value.common_property)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.message_name)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.message_bytes)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Thanos value) throws IOException {
      CommonProperty.ADAPTER.encodeWithTag(writer, 1, value.common_property);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.message_name);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.message_bytes);
      // Preserved unknown tags are written raw after the known fields, so a decode followed by
      // encode keeps data this class does not model.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Thanos decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's bounds; nextTag returns -1 at its end, and
      // endMessage(token) restores the enclosing reader state.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag seen twice replaces the earlier value through the setter, so a second
          // common_property overwrites rather than merges with the first.
          case 1: builder.common_property(CommonProperty.ADAPTER.decode(reader)); break;
          case 2: builder.message_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.message_bytes(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // Tags other than 1 to 3 are read with the adapter matching their wire encoding and
            // stored, not dropped.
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
    public Thanos redact(Thanos value) {
      Builder builder = value.newBuilder();
      // Only the nested common property is redacted recursively; message_name and message_bytes
      // are kept as they are, while unknown fields are cleared.
      if (builder.common_property != null) builder.common_property = CommonProperty.ADAPTER.redact(builder.common_property);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
