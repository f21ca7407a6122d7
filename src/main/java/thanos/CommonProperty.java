/*
 * Defines an immutable protobuf message carrying an event's common properties, using the Wire
 * library, together with its builder, its Platform enum and the adapter that converts it to and
 * from wire bytes. Values go into a Builder, and build() freezes them into a CommonProperty.
 * ADAPTER encodes each field under its tag and decodes bytes back through a fresh Builder. Tags
 * the adapter does not know, and Platform numbers the enum does not know, are kept as unknown
 * fields so that re-encoding does not lose them. Nested message fields rely on the adapters of
 * their own types for encoding, decoding and redaction.
 */
package thanos;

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

public final class CommonProperty extends Message<CommonProperty, CommonProperty.Builder> {
  /**
   * The single adapter instance, handed to the superclass by every constructor; encoding,
   * decoding, size and redaction all go through it.
   */
  public static final ProtoAdapter<CommonProperty> ADAPTER = new ProtoAdapter_CommonProperty();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_UUID = "";

  /**
   * The constructors and build() do not substitute these defaults: a field left null stays null
   * and adds nothing to the encoded bytes or to toString().
   */
  public static final Long DEFAULT_LOG_STRUCT_CREATED_TIMESTAMP_USEC = 0L;

  public static final Platform DEFAULT_PLATFORM = Platform.UNKNOWN;

  public static final Integer DEFAULT_TM_GMTOFF = 0;

  /**
   * The tag numbers in these annotations are what identifies a field in the bytes; renumbering one
   * makes previously encoded data decode into the wrong field.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String uuid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long log_struct_created_timestamp_usec;

  @WireField(
      tag = 3,
      adapter = "thanos.CommonProperty$Platform#ADAPTER"
  )
  public final Platform platform;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer tm_gmtoff;

  @WireField(
      tag = 5,
      adapter = "thanos.ClientMeta#ADAPTER"
  )
  public final ClientMeta client_meta;

  @WireField(
      tag = 6,
      adapter = "thanos.ServerMeta#ADAPTER"
  )
  public final ServerMeta server_meta;

  @WireField(
      tag = 7,
      adapter = "thanos.WebMeta#ADAPTER"
  )
  public final WebMeta web_meta;

  @WireField(
      tag = 8,
      adapter = "thanos.WeChatMiniProgramMeta#ADAPTER"
  )
  public final WeChatMiniProgramMeta wechat_mini_program_meta;

  @WireField(
      tag = 9,
      adapter = "thanos.ServerExtension#ADAPTER"
  )
  public final ServerExtension server_extension;

  public CommonProperty(String uuid, Long log_struct_created_timestamp_usec, Platform platform,
      Integer tm_gmtoff, ClientMeta client_meta, ServerMeta server_meta, WebMeta web_meta,
      WeChatMiniProgramMeta wechat_mini_program_meta, ServerExtension server_extension) {
    // Delegates with ByteString.EMPTY, so a message built this way carries no unknown fields.
    this(uuid, log_struct_created_timestamp_usec, platform, tm_gmtoff, client_meta, server_meta, web_meta, wechat_mini_program_meta, server_extension, ByteString.EMPTY);
  }

  public CommonProperty(String uuid, Long log_struct_created_timestamp_usec, Platform platform,
      Integer tm_gmtoff, ClientMeta client_meta, ServerMeta server_meta, WebMeta web_meta,
      WeChatMiniProgramMeta wechat_mini_program_meta, ServerExtension server_extension,
      ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown-field bytes; unknownFields() reads them
    // back for equality, hashing and encoding.
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.log_struct_created_timestamp_usec = log_struct_created_timestamp_usec;
    this.platform = platform;
    this.tm_gmtoff = tm_gmtoff;
    this.client_meta = client_meta;
    this.server_meta = server_meta;
    this.web_meta = web_meta;
    this.wechat_mini_program_meta = wechat_mini_program_meta;
    this.server_extension = server_extension;
  }

  @Override
  public Builder newBuilder() {
    // The copy is shallow, so nested messages are shared by reference with the builder; this is
    // sound only because their fields are final as well.
    Builder builder = new Builder();
    builder.uuid = uuid;
    builder.log_struct_created_timestamp_usec = log_struct_created_timestamp_usec;
    builder.platform = platform;
    builder.tm_gmtoff = tm_gmtoff;
    builder.client_meta = client_meta;
    builder.server_meta = server_meta;
    builder.web_meta = web_meta;
    builder.wechat_mini_program_meta = wechat_mini_program_meta;
    builder.server_extension = server_extension;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CommonProperty)) return false;
    CommonProperty o = (CommonProperty) other;
    // Unknown fields are compared first, so two messages with equal known fields but different
    // unrecognised bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uuid, o.uuid)
        && Internal.equals(log_struct_created_timestamp_usec, o.log_struct_created_timestamp_usec)
        && Internal.equals(platform, o.platform)
        && Internal.equals(tm_gmtoff, o.tm_gmtoff)
        && Internal.equals(client_meta, o.client_meta)
        && Internal.equals(server_meta, o.server_meta)
        && Internal.equals(web_meta, o.web_meta)
        && Internal.equals(wechat_mini_program_meta, o.wechat_mini_program_meta)
        && Internal.equals(server_extension, o.server_extension);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache held by the superclass, with 0 meaning not yet computed; a message whose
    // real hash is 0 is recomputed on every call, with the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 before adding the next field, so field order matters; a null
      // field adds 0, for example a null uuid leaves the running value simply multiplied by 37.
      result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
      result = result * 37 + (log_struct_created_timestamp_usec != null ? log_struct_created_timestamp_usec.hashCode() : 0);
      result = result * 37 + (platform != null ? platform.hashCode() : 0);
      result = result * 37 + (tm_gmtoff != null ? tm_gmtoff.hashCode() : 0);
      result = result * 37 + (client_meta != null ? client_meta.hashCode() : 0);
      result = result * 37 + (server_meta != null ? server_meta.hashCode() : 0);
      result = result * 37 + (web_meta != null ? web_meta.hashCode() : 0);
      result = result * 37 + (wechat_mini_program_meta != null ? wechat_mini_program_meta.hashCode() : 0);
      result = result * 37 + (server_extension != null ? server_extension.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every present field is appended with a leading ", " so the code does not need to track which
    // field is first.
    StringBuilder builder = new StringBuilder();
    if (uuid != null) builder.append(", uuid=").append(uuid);
    if (log_struct_created_timestamp_usec != null) builder.append(", log_struct_created_timestamp_usec=").append(log_struct_created_timestamp_usec);
    if (platform != null) builder.append(", platform=").append(platform);
    if (tm_gmtoff != null) builder.append(", tm_gmtoff=").append(tm_gmtoff);
    if (client_meta != null) builder.append(", client_meta=").append(client_meta);
    if (server_meta != null) builder.append(", server_meta=").append(server_meta);
    if (web_meta != null) builder.append(", web_meta=").append(web_meta);
    if (wechat_mini_program_meta != null) builder.append(", wechat_mini_program_meta=").append(wechat_mini_program_meta);
    if (server_extension != null) builder.append(", server_extension=").append(server_extension);
    // Overwrites the first two characters with the class prefix, so ", uuid=a" becomes
    // "CommonProperty{uuid=a}"; with every field null the builder is empty, replace clamps its end
    // to length 0, and the result is "CommonProperty{}".
    return builder.replace(0, 2, "CommonProperty{").append('}').toString();
  }

  /**
   * The numbers in parentheses are the values written on the wire, not the ordinal positions, so
   * constants may be reordered but their numbers must stay fixed.
   */
  public enum Platform implements WireEnum {
    UNKNOWN(0),

    CLIENT(1),

    WEB(2),

    SERVER(3),

    WECHAT_MINI_PROGRAM(4);

    public static final ProtoAdapter<Platform> ADAPTER = new ProtoAdapter_Platform();

    private final int value;

    Platform(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Returns null for any number outside 0 to 4; EnumAdapter turns that null into an
     * EnumConstantNotFoundException, which decode catches.
     */
    public static Platform fromValue(int value) {
      switch(value) {
        case 0: return UNKNOWN;
        case 1: return CLIENT;
        case 2: return WEB;
        case 3: return SERVER;
        case 4: return WECHAT_MINI_PROGRAM;
        default: return null;
      }
    }

    /**
     * Lets EnumAdapter read the varint itself and only maps the number to a constant.
     */
    private static final class ProtoAdapter_Platform extends EnumAdapter<Platform> {
      ProtoAdapter_Platform() {
        super(Platform.class);
      }

      @Override
      protected Platform fromValue(int value) {
        return Platform.fromValue(value);
      }
    }
  }

  /**
   * The fields are public and mutable and each setter returns this for chaining; nothing is
   * checked here, and every field may stay null.
   */
  public static final class Builder extends Message.Builder<CommonProperty, Builder> {
    public String uuid;

    public Long log_struct_created_timestamp_usec;

    public Platform platform;

    public Integer tm_gmtoff;

    public ClientMeta client_meta;

    public ServerMeta server_meta;

    public WebMeta web_meta;

    public WeChatMiniProgramMeta wechat_mini_program_meta;

    public ServerExtension server_extension;

    public Builder() {
    }

    public Builder uuid(String uuid) {
      this.uuid = uuid;
      return this;
    }

    public Builder log_struct_created_timestamp_usec(Long log_struct_created_timestamp_usec) {
      this.log_struct_created_timestamp_usec = log_struct_created_timestamp_usec;
      return this;
    }

    public Builder platform(Platform platform) {
      this.platform = platform;
      return this;
    }

    public Builder tm_gmtoff(Integer tm_gmtoff) {
      this.tm_gmtoff = tm_gmtoff;
      return this;
    }

    public Builder client_meta(ClientMeta client_meta) {
      this.client_meta = client_meta;
      return this;
    }

    public Builder server_meta(ServerMeta server_meta) {
      this.server_meta = server_meta;
      return this;
    }

    public Builder web_meta(WebMeta web_meta) {
      this.web_meta = web_meta;
      return this;
    }

    public Builder wechat_mini_program_meta(WeChatMiniProgramMeta wechat_mini_program_meta) {
      this.wechat_mini_program_meta = wechat_mini_program_meta;
      return this;
    }

    public Builder server_extension(ServerExtension server_extension) {
      this.server_extension = server_extension;
      return this;
    }

    @Override
    public CommonProperty build() {
      // buildUnknownFields() carries over the bytes collected through addUnknownField during
      // decode, or copied in by newBuilder().
      return new CommonProperty(uuid, log_struct_created_timestamp_usec, platform, tm_gmtoff, client_meta, server_meta, web_meta, wechat_mini_program_meta, server_extension, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CommonProperty extends ProtoAdapter<CommonProperty> {
    public ProtoAdapter_CommonProperty() {
      // LENGTH_DELIMITED is how this message is framed when it is nested in another message.
      super(FieldEncoding.LENGTH_DELIMITED, CommonProperty.class);
    }

    @Override
    public int encodedSize(CommonProperty value) {
      // This must count the same fields that encode writes, because the writer uses the total as
      // the length prefix of an embedded message; null fields count as 0 bytes, and the unknown
      // fields count at their raw byte length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.uuid)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.log_struct_created_timestamp_usec)
          + Platform.ADAPTER.encodedSizeWithTag(3, value.platform)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.tm_gmtoff)
          + ClientMeta.ADAPTER.encodedSizeWithTag(5, value.client_meta)
          + ServerMeta.ADAPTER.encodedSizeWithTag(6, value.server_meta)
          + WebMeta.ADAPTER.encodedSizeWithTag(7, value.web_meta)
          + WeChatMiniProgramMeta.ADAPTER.encodedSizeWithTag(8, value.wechat_mini_program_meta)
          + ServerExtension.ADAPTER.encodedSizeWithTag(9, value.server_extension)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CommonProperty value) throws IOException {
      // Known fields are written in ascending tag order, with null fields omitted, and the
      // retained unknown bytes are appended afterwards exactly as they were read.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.uuid);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.log_struct_created_timestamp_usec);
      Platform.ADAPTER.encodeWithTag(writer, 3, value.platform);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.tm_gmtoff);
      ClientMeta.ADAPTER.encodeWithTag(writer, 5, value.client_meta);
      ServerMeta.ADAPTER.encodeWithTag(writer, 6, value.server_meta);
      WebMeta.ADAPTER.encodeWithTag(writer, 7, value.web_meta);
      WeChatMiniProgramMeta.ADAPTER.encodeWithTag(writer, 8, value.wechat_mini_program_meta);
      ServerExtension.ADAPTER.encodeWithTag(writer, 9, value.server_extension);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CommonProperty decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage once nextTag reports -1, which
      // ends the loop at the end of this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // When a tag appears more than once, the later value replaces the earlier one, because
          // each setter simply overwrites.
          case 1: builder.uuid(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.log_struct_created_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 3: {
            // An unrecognised Platform number, for example 7, leaves platform null and is stored
            // as unknown field 3 with varint value 7, so it is written back when the message is
            // re-encoded.
            try {
              builder.platform(Platform.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.tm_gmtoff(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.client_meta(ClientMeta.ADAPTER.decode(reader)); break;
          case 6: builder.server_meta(ServerMeta.ADAPTER.decode(reader)); break;
          case 7: builder.web_meta(WebMeta.ADAPTER.decode(reader)); break;
          case 8: builder.wechat_mini_program_meta(WeChatMiniProgramMeta.ADAPTER.decode(reader)); break;
          case 9: builder.server_extension(ServerExtension.ADAPTER.decode(reader)); break;
          default: {
            // Tags outside 1 to 9 are read raw, using the encoding found on the wire, and kept for
            // round-tripping rather than rejected.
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
    public CommonProperty redact(CommonProperty value) {
      // Redaction works on a copy: each present nested message is replaced by its own redacted
      // form, scalar fields are left as they are, and all unknown fields are dropped.
      Builder builder = value.newBuilder();
      if (builder.client_meta != null) builder.client_meta = ClientMeta.ADAPTER.redact(builder.client_meta);
      if (builder.server_meta != null) builder.server_meta = ServerMeta.ADAPTER.redact(builder.server_meta);
      if (builder.web_meta != null) builder.web_meta = WebMeta.ADAPTER.redact(builder.web_meta);
      if (builder.wechat_mini_program_meta != null) builder.wechat_mini_program_meta = WeChatMiniProgramMeta.ADAPTER.redact(builder.wechat_mini_program_meta);
      if (builder.server_extension != null) builder.server_extension = ServerExtension.ADAPTER.redact(builder.server_extension);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
