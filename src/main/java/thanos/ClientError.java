/*
 * Carries an error report, made of a domain string, an integer code and a description, as an
 * immutable Wire protobuf message. Values go into the Builder, and build hands them with any
 * collected unknown fields to the constructor; newBuilder copies them back out for edits. The
 * nested adapter behind ADAPTER writes tags 1 to 3 followed by the raw unknown bytes, and rebuilds
 * messages by feeding each decoded tag into a new Builder. equals and hashCode both cover the
 * three fields plus the unknown fields, while toString shows only the known fields that are set.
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

public final class ClientError extends Message<ClientError, ClientError.Builder> {
  /**
   * Single adapter handed to every instance through the constructor.
   */
  public static final ProtoAdapter<ClientError> ADAPTER = new ProtoAdapter_ClientError();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_DOMAIN = "";

  /**
   * The constructor does not substitute this default, so a code left unset stays null rather than
   * 0 and is left out of toString.
   */
  public static final Integer DEFAULT_CODE = 0;

  public static final String DEFAULT_ERROR_DESCRIPTION = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String domain;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer code;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String error_description;

  public ClientError(String domain, Integer code, String error_description) {
    // Form with no unknown fields, for messages built directly in code rather than decoded.
    this(domain, code, error_description, ByteString.EMPTY);
  }

  public ClientError(String domain, Integer code, String error_description, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.domain = domain;
    this.code = code;
    this.error_description = error_description;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.domain = domain;
    builder.code = code;
    builder.error_description = error_description;
    // Carrying unknown fields into the builder lets a decoded message be edited and re-encoded
    // without losing fields this class does not define.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClientError)) return false;
    ClientError o = (ClientError) other;
    // Unknown fields are compared first, so messages differing only in unrecognised bytes are
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(domain, o.domain)
        && Internal.equals(code, o.code)
        && Internal.equals(error_description, o.error_description);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not yet computed; each step multiplies
    // by 37 before adding the next field, so field order shapes the value and a null field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (domain != null ? domain.hashCode() : 0);
      result = result * 37 + (code != null ? code.hashCode() : 0);
      result = result * 37 + (error_description != null ? error_description.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (domain != null) builder.append(", domain=").append(domain);
    if (code != null) builder.append(", code=").append(code);
    if (error_description != null) builder.append(", error_description=").append(error_description);
    // Each part begins with ", " and the first two characters are replaced by the prefix; with
    // code 7 alone the buffer ", code=7" becomes ClientError{code=7}.
    return builder.replace(0, 2, "ClientError{").append('}').toString();
  }

  private static final class ProtoAdapter_ClientError extends ProtoAdapter<ClientError> {
    public ProtoAdapter_ClientError() {
      super(FieldEncoding.LENGTH_DELIMITED, ClientError.class);
    }

    @Override
    public int encodedSize(ClientError value) {
      // Has to equal the byte count encode produces, so both list the same tags and adapters in
      // the same order.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.domain)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.code)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.error_description)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientError value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.domain);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.code);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.error_description);
      // Raw unknown bytes go after the known fields, reproducing what decode preserved.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientError decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1 at the end of this message; a tag seen twice keeps the last
      // value because the setters overwrite.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.domain(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.code(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.error_description(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unrecognised tag is read as its raw wire type and kept, so encode can pass it
            // through.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the message opened by beginMessage with the matching token.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ClientError redact(ClientError value) {
      // With no field marked for redaction, the result keeps domain, code and description and only
      // clears unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ClientError, Builder> {
    public String domain;

    public Integer code;

    public String error_description;

    public Builder domain(String domain) {
      this.domain = domain;
      return this;
    }

    public Builder code(Integer code) {
      this.code = code;
      return this;
    }

    public Builder error_description(String error_description) {
      this.error_description = error_description;
      return this;
    }

    @Override
    public ClientError build() {
      // Packs unknown fields gathered through addUnknownField and addUnknownFields into the
      // ByteString the message stores.
      return new ClientError(domain, code, error_description, super.buildUnknownFields());
    }
  }
}
