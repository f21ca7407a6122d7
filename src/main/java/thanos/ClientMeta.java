/*
 * Holds one immutable set of client and device details (eight optional protobuf fields) and
 * converts it to and from the protobuf wire format through the Wire library. Callers fill a
 * Builder, and its build() passes the eight values plus any kept unknown bytes to the full
 * constructor. newBuilder() goes the other way, so an instance can be edited into a new one. The
 * nested adapter, shared as ADAPTER, writes each field under its tag and reads tagged records back
 * into a fresh Builder. It keeps unrecognised records so they are written out again, and equals,
 * hashCode and toString all treat every field as possibly null.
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

public final class ClientMeta extends Message<ClientMeta, ClientMeta.Builder> {
  /**
   * Single codec used for every encode, decode and size calculation of this type; the constructor
   * also passes it to the Message superclass.
   */
  public static final ProtoAdapter<ClientMeta> ADAPTER = new ProtoAdapter_ClientMeta();
  private static final long serialVersionUID = 0L;
  /**
   * Nothing in this class substitutes these defaults for null: the constructor and Builder store
   * whatever they are given, so an unset field stays null rather than taking these values.
   */
  public static final String DEFAULT_APP_ID = "";
  public static final String DEFAULT_DEVICE_ID = "";
  public static final String DEFAULT_USER_LOGIN = "";
  public static final Boolean DEFAULT_USER_LOGGED = false;
  public static final String DEFAULT_APP_VERSION = "";
  public static final OSType DEFAULT_OS_TYPE = OSType.UNKNOWN;
  public static final String DEFAULT_OS_VERSION = "";
  public static final String DEFAULT_DEVICE_MODEL = "";
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_id;
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_id;
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_login;
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean user_logged;
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_version;
  /**
   * os_type is the only enum field, and its adapter can reject an unknown number, which decode
   * handles separately below.
   */
  @WireField(
      tag = 6,
      adapter = "thanos.OSType#ADAPTER"
  )
  public final OSType os_type;
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String os_version;
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_model;

  /**
   * For callers with no unknown fields to keep; it delegates with an empty byte string.
   */
  public ClientMeta(String app_id, String device_id, String user_login, Boolean user_logged, String app_version, OSType os_type, String os_version, String device_model) {
    this(app_id, device_id, user_login, user_logged, app_version, os_type, os_version, device_model, ByteString.EMPTY);
  }

  /**
   * Values are stored as given with no validation, so any field may be null; unknownFields holds
   * raw records from decoding that this class has no field for.
   */
  public ClientMeta(String app_id, String device_id, String user_login, Boolean user_logged, String app_version, OSType os_type, String os_version, String device_model, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app_id = app_id;
    this.device_id = device_id;
    this.user_login = user_login;
    this.user_logged = user_logged;
    this.app_version = app_version;
    this.os_type = os_type;
    this.os_version = os_version;
    this.device_model = device_model;
  }

  @Override
  public ClientMeta.Builder newBuilder() {
    ClientMeta.Builder builder = new ClientMeta.Builder();
    builder.app_id = this.app_id;
    builder.device_id = this.device_id;
    builder.user_login = this.user_login;
    builder.user_logged = this.user_logged;
    builder.app_version = this.app_version;
    builder.os_type = this.os_type;
    builder.os_version = this.os_version;
    builder.device_model = this.device_model;
    // Carrying the unknown bytes over means a message rebuilt from its builder re-encodes those
    // records unchanged.
    builder.addUnknownFields(this.unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if(other == this) {
      return true;
    } else if(!(other instanceof ClientMeta)) {
      return false;
    } else {
      ClientMeta o = (ClientMeta)other;
      // Unknown fields are compared first, so two messages with identical known fields but
      // different leftover bytes are unequal; the known fields are then compared in tag order with
      // the null-tolerant Internal.equals.
      return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.app_id, o.app_id)?false:(!Internal.equals(this.device_id, o.device_id)?false:(!Internal.equals(this.user_login, o.user_login)?false:(!Internal.equals(this.user_logged, o.user_logged)?false:(!Internal.equals(this.app_version, o.app_version)?false:(!Internal.equals(this.os_type, o.os_type)?false:(!Internal.equals(this.os_version, o.os_version)?false:Internal.equals(this.device_model, o.device_model))))))));
    }
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, which works because every field is
    // final; zero means not yet computed, so a message whose hash really is zero is recomputed on
    // each call.
    int result = this.hashCode;
    if(result == 0) {
      result = this.unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, using 0 for null, so equal
      // field values give equal hashes.
      result = result * 37 + (this.app_id != null?this.app_id.hashCode():0);
      result = result * 37 + (this.device_id != null?this.device_id.hashCode():0);
      result = result * 37 + (this.user_login != null?this.user_login.hashCode():0);
      result = result * 37 + (this.user_logged != null?this.user_logged.hashCode():0);
      result = result * 37 + (this.app_version != null?this.app_version.hashCode():0);
      result = result * 37 + (this.os_type != null?this.os_type.hashCode():0);
      result = result * 37 + (this.os_version != null?this.os_version.hashCode():0);
      result = result * 37 + (this.device_model != null?this.device_model.hashCode():0);
      this.hashCode = result;
    }

    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if(this.app_id != null) {
      builder.append(", app_id=").append(this.app_id);
    }

    if(this.device_id != null) {
      builder.append(", device_id=").append(this.device_id);
    }

    if(this.user_login != null) {
      builder.append(", user_login=").append(this.user_login);
    }

    if(this.user_logged != null) {
      builder.append(", user_logged=").append(this.user_logged);
    }

    if(this.app_version != null) {
      builder.append(", app_version=").append(this.app_version);
    }

    if(this.os_type != null) {
      builder.append(", os_type=").append(this.os_type);
    }

    if(this.os_version != null) {
      builder.append(", os_version=").append(this.os_version);
    }

    if(this.device_model != null) {
      builder.append(", device_model=").append(this.device_model);
    }

    // Every present field added a leading ", ", and replacing the first two characters swaps that
    // separator for the type name. With all fields null the builder is empty, replace clamps to
    // length 0, and the result is "ClientMeta{}".
    return builder.replace(0, 2, "ClientMeta{").append('}').toString();
  }

  /**
   * Length-delimited encoding means a ClientMeta nested in another message is written as a
   * length-prefixed byte block.
   */
  private static final class ProtoAdapter_ClientMeta extends ProtoAdapter<ClientMeta> {
    public ProtoAdapter_ClientMeta() {
      super(FieldEncoding.LENGTH_DELIMITED, ClientMeta.class);
    }

    @Override
    public int encodedSize(ClientMeta value) {
      // Must agree byte for byte with encode: each known field adds its tag plus payload size
      // (nothing when null), and the unknown bytes are added at their raw length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.app_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.device_id) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.user_login) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.user_logged) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.app_version) + OSType.ADAPTER.encodedSizeWithTag(6, value.os_type) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.os_version) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.device_model) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientMeta value) throws IOException {
      // Known fields are written in tag order, and null ones are skipped by the field adapters;
      // unknown records go last, after all known tags.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.app_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.device_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.user_login);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.user_logged);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.app_version);
      OSType.ADAPTER.encodeWithTag(writer, 6, value.os_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.os_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.device_model);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientMeta decode(ProtoReader reader) throws IOException {
      ClientMeta.Builder builder = new ClientMeta.Builder();
      // The token from beginMessage must be handed back to endMessage once nextTag reports -1, the
      // end of this message's bytes.
      long token = reader.beginMessage();

      while(true) {
        int tag;
        do {
          tag = reader.nextTag();
          if(tag == -1) {
            reader.endMessage(token);
            return builder.build();
          }

          try {
            // A repeated tag simply overwrites the builder's earlier value, so the last occurrence
            // wins.
            switch(tag) {
              case 1:
                builder.app_id(ProtoAdapter.STRING.decode(reader));
                break;
              case 2:
                builder.device_id(ProtoAdapter.STRING.decode(reader));
                break;
              case 3:
                builder.user_login(ProtoAdapter.STRING.decode(reader));
                break;
              case 4:
                builder.user_logged(ProtoAdapter.BOOL.decode(reader));
                break;
              case 5:
                builder.app_version(ProtoAdapter.STRING.decode(reader));
                break;
              case 6:
                builder.os_type(OSType.ADAPTER.decode(reader));
                break;
              case 7:
                builder.os_version(ProtoAdapter.STRING.decode(reader));
                break;
              case 8:
                builder.device_model(ProtoAdapter.STRING.decode(reader));
                break;
              default:
                // Any tag outside 1 to 8 is read raw in the encoding its record declares and
                // stored as an unknown field, so encode can write it back.
                FieldEncoding e = reader.peekFieldEncoding();
                builder.addUnknownField(tag, e, e.rawProtoAdapter().decode(reader));
            }
          } catch (EnumConstantNotFoundException exception) {
            // Of the cases above only tag 6 reads an enum: an os_type number that OSType's adapter
            // rejects is kept as an unknown varint under the same tag instead of failing the whole
            // decode.
            builder.addUnknownField(tag, FieldEncoding.VARINT, (long)exception.value);
          }
        } while(true);
      }
    }

    @Override
    public ClientMeta redact(ClientMeta value) {
      // Redaction here only drops unknown fields; every known field keeps its value.
      ClientMeta.Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable holder whose fields can be set directly or through the chaining setters; build() reads
   * the current state each time it is called.
   */
  public static final class Builder extends com.squareup.wire.Message.Builder<ClientMeta, ClientMeta.Builder> {
    public String app_id;
    public String device_id;
    public String user_login;
    public Boolean user_logged;
    public String app_version;
    public OSType os_type;
    public String os_version;
    public String device_model;

    public ClientMeta.Builder app_id(String app_id) {
      this.app_id = app_id;
      return this;
    }

    public ClientMeta.Builder device_id(String device_id) {
      this.device_id = device_id;
      return this;
    }

    public ClientMeta.Builder user_login(String user_login) {
      this.user_login = user_login;
      return this;
    }

    public ClientMeta.Builder user_logged(Boolean user_logged) {
      this.user_logged = user_logged;
      return this;
    }

    public ClientMeta.Builder app_version(String app_version) {
      this.app_version = app_version;
      return this;
    }

    public ClientMeta.Builder os_type(OSType os_type) {
      this.os_type = os_type;
      return this;
    }

    public ClientMeta.Builder os_version(String os_version) {
      this.os_version = os_version;
      return this;
    }

    public ClientMeta.Builder device_model(String device_model) {
      this.device_model = device_model;
      return this;
    }

    @Override
    public ClientMeta build() {
      // Unknown fields gathered through addUnknownField during decode, or copied in by newBuilder,
      // are attached here.
      return new ClientMeta(this.app_id, this.device_id, this.user_login, this.user_logged, this.app_version, this.os_type, this.os_version, this.device_model, this.buildUnknownFields());
    }
  }
}
