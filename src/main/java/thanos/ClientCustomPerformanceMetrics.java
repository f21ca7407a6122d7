/*
 * Holds one measured double value, labelled by a domain and an action, with a microsecond
 * timestamp and string attributes, as an immutable Wire protobuf message. Values are set on the
 * Builder, and build passes them with any collected unknown fields to the constructor; newBuilder
 * copies them back out for edits. The nested adapter behind ADAPTER writes tags 1 to 5 and then
 * the kept unknown bytes, and its decode feeds each tag it reads into a fresh Builder. hashCode
 * caches its result in an inherited field, which relies on the final fields never changing after
 * construction.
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
import java.util.Map;

import okio.ByteString;

public final class ClientCustomPerformanceMetrics extends Message<ClientCustomPerformanceMetrics, ClientCustomPerformanceMetrics.Builder> {
  /**
   * Shared adapter handed to every instance through the constructor; size, encoding and decoding
   * all go through it.
   */
  public static final ProtoAdapter<ClientCustomPerformanceMetrics> ADAPTER = new ProtoAdapter_ClientCustomPerformanceMetrics();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_DOMAIN = "";

  public static final String DEFAULT_ACTION = "";

  /**
   * Defaults like this one are not applied by the constructor, so a field left unset in the
   * Builder stays null, is skipped by toString and adds 0 to the hash.
   */
  public static final Long DEFAULT_TIMESTAMP_USEC = 0L;

  public static final Double DEFAULT_VALUE = 0.0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String domain;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String action;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long timestamp_usec;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
  )
  public final Double value;

  /**
   * Map field: on the wire each entry is its own tag-5 record, and decode merges those records
   * into one map.
   */
  @WireField(
      tag = 5,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> attributes;

  public ClientCustomPerformanceMetrics(String domain, String action, Long timestamp_usec,
      Double value, Map<String, String> attributes) {
    this(domain, action, timestamp_usec, value, attributes, ByteString.EMPTY);
  }

  public ClientCustomPerformanceMetrics(String domain, String action, Long timestamp_usec,
      Double value, Map<String, String> attributes, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.domain = domain;
    this.action = action;
    this.timestamp_usec = timestamp_usec;
    this.value = value;
    this.attributes = Internal.immutableCopyOf("attributes", attributes);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.domain = domain;
    builder.action = action;
    builder.timestamp_usec = timestamp_usec;
    builder.value = value;
    builder.attributes = Internal.copyOf("attributes", attributes);
    // Unknown fields carry over, so a message rebuilt from this builder re-encodes them unchanged.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClientCustomPerformanceMetrics)) return false;
    ClientCustomPerformanceMetrics o = (ClientCustomPerformanceMetrics) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(domain, o.domain)
        && Internal.equals(action, o.action)
        && Internal.equals(timestamp_usec, o.timestamp_usec)
        && Internal.equals(value, o.value)
        && attributes.equals(o.attributes);
  }

  @Override
  public int hashCode() {
    // 0 marks the hash as not yet computed; a message whose hash really is 0 recomputes it on
    // every call, which costs time but gives the same answer.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (domain != null ? domain.hashCode() : 0);
      result = result * 37 + (action != null ? action.hashCode() : 0);
      result = result * 37 + (timestamp_usec != null ? timestamp_usec.hashCode() : 0);
      result = result * 37 + (value != null ? value.hashCode() : 0);
      result = result * 37 + attributes.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (domain != null) builder.append(", domain=").append(domain);
    if (action != null) builder.append(", action=").append(action);
    if (timestamp_usec != null) builder.append(", timestamp_usec=").append(timestamp_usec);
    if (value != null) builder.append(", value=").append(value);
    if (!attributes.isEmpty()) builder.append(", attributes=").append(attributes);
    // Every appended part starts with ", ", so replacing the first two characters swaps the
    // leading separator for the class prefix; with no fields set the buffer is empty and the
    // result is ClientCustomPerformanceMetrics{}.
    return builder.replace(0, 2, "ClientCustomPerformanceMetrics{").append('}').toString();
  }

  private static final class ProtoAdapter_ClientCustomPerformanceMetrics extends ProtoAdapter<ClientCustomPerformanceMetrics> {
    /**
     * Adapter for the string-to-string map, used both to size and write tag 5 and to read it back.
     */
    private final ProtoAdapter<Map<String, String>> attributes = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_ClientCustomPerformanceMetrics() {
      super(FieldEncoding.LENGTH_DELIMITED, ClientCustomPerformanceMetrics.class);
    }

    @Override
    public int encodedSize(ClientCustomPerformanceMetrics value) {
      // Must match the bytes encode writes, field for field plus the raw unknown bytes, so both
      // list the same tags and adapters.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.domain)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.action)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.timestamp_usec)
          + ProtoAdapter.DOUBLE.encodedSizeWithTag(4, value.value)
          + attributes.encodedSizeWithTag(5, value.attributes)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientCustomPerformanceMetrics value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.domain);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.action);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.timestamp_usec);
      ProtoAdapter.DOUBLE.encodeWithTag(writer, 4, value.value);
      attributes.encodeWithTag(writer, 5, value.attributes);
      // Unknown fields are written last, as the raw bytes decode kept, so fields this class does
      // not define survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientCustomPerformanceMetrics decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessage after the loop; nextTag returns
      // -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.domain(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.action(ProtoAdapter.STRING.decode(reader)); break;
          // A tag seen twice overwrites the earlier value through the setter, so the last
          // occurrence wins.
          case 3: builder.timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.value(ProtoAdapter.DOUBLE.decode(reader)); break;
          // Each tag-5 record carries one entry, merged into the builder's map; a repeated key
          // keeps the later value.
          case 5: builder.attributes.putAll(attributes.decode(reader)); break;
          default: {
            // Unrecognised tags are read with the raw adapter for their wire type and stored, so
            // encode can write them back.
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
    public ClientCustomPerformanceMetrics redact(ClientCustomPerformanceMetrics value) {
      // No field here is marked for redaction, so the copy keeps every known field and drops only
      // the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ClientCustomPerformanceMetrics, Builder> {
    public String domain;

    public String action;

    public Long timestamp_usec;

    public Double value;

    /**
     * Starts as an empty mutable map so decode can putAll into it; calling attributes(...)
     * replaces that map with the caller's.
     */
    public Map<String, String> attributes;

    public Builder() {
      attributes = Internal.newMutableMap();
    }

    public Builder domain(String domain) {
      this.domain = domain;
      return this;
    }

    public Builder action(String action) {
      this.action = action;
      return this;
    }

    public Builder timestamp_usec(Long timestamp_usec) {
      this.timestamp_usec = timestamp_usec;
      return this;
    }

    public Builder value(Double value) {
      this.value = value;
      return this;
    }

    public Builder attributes(Map<String, String> attributes) {
      Internal.checkElementsNotNull(attributes);
      this.attributes = attributes;
      return this;
    }

    @Override
    public ClientCustomPerformanceMetrics build() {
      // Unknown fields gathered by addUnknownField or addUnknownFields are packed into one
      // ByteString here.
      return new ClientCustomPerformanceMetrics(domain, action, timestamp_usec, value, attributes, super.buildUnknownFields());
    }
  }
}
