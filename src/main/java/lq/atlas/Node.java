/*
 * Holds one immutable protobuf message of six strings, a Boolean flag and a 64-bit integer, and
 * converts it to and from the wire format through the Wire library. The Builder collects values,
 * build() freezes them, and newBuilder() copies an instance back into a Builder along with its
 * unknown fields. ADAPTER writes tags 1 to 8 in ascending order and reads them in any order.
 * Unrecognised tags are kept as unknown bytes, so a decode followed by an encode preserves them.
 */
package lq.atlas;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class Node extends Message<Node, Node.Builder> {
  /**
   * Shared codec for sizing, encoding, decoding and redaction; the base constructor receives it so
   * each instance can serialize itself.
   */
  public static final ProtoAdapter<Node> ADAPTER = new ProtoAdapter_Node();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ID = "";

  public static final String DEFAULT_PRE_ID = "";

  public static final String DEFAULT_TYPE = "";

  public static final String DEFAULT_TYPE_CN = "";

  public static final String DEFAULT_DEFINITION = "";

  public static final String DEFAULT_LABEL = "";

  /**
   * Boxed like the fields they describe. The constructors never apply any DEFAULT_ value, so an
   * unset flag or timestamp is null rather than false or 0.
   */
  public static final Boolean DEFAULT_DEPRECATED = false;

  public static final Long DEFAULT_DEPRECATED_SINCE_TIMESTAMP_USEC = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String pre_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String type;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String type_cn;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String definition;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String label;

  /**
   * Encoded as a varint. With its key, true takes two bytes: tag 7 with wire type 0 gives key byte
   * 0x38, followed by 0x01.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean deprecated;

  /**
   * INT64 is a plain varint, so a negative value costs ten bytes plus the key, while small
   * non-negative values stay short.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long deprecated_since_timestamp_usec;

  public Node(String id, String pre_id, String type, String type_cn, String definition,
      String label, Boolean deprecated, Long deprecated_since_timestamp_usec) {
    // Starts the message with no unknown fields.
    this(id, pre_id, type, type_cn, definition, label, deprecated, deprecated_since_timestamp_usec, ByteString.EMPTY);
  }

  public Node(String id, String pre_id, String type, String type_cn, String definition,
      String label, Boolean deprecated, Long deprecated_since_timestamp_usec,
      ByteString unknownFields) {
    // The base class keeps unknownFields and returns it from unknownFields().
    super(ADAPTER, unknownFields);
    this.id = id;
    this.pre_id = pre_id;
    this.type = type;
    this.type_cn = type_cn;
    this.definition = definition;
    this.label = label;
    this.deprecated = deprecated;
    this.deprecated_since_timestamp_usec = deprecated_since_timestamp_usec;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.id = id;
    builder.pre_id = pre_id;
    builder.type = type;
    builder.type_cn = type_cn;
    builder.definition = definition;
    builder.label = label;
    builder.deprecated = deprecated;
    builder.deprecated_since_timestamp_usec = deprecated_since_timestamp_usec;
    // Copying the unknown fields keeps them in any modified copy built from this builder.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Node)) return false;
    Node o = (Node) other;
    // Unknown bytes take part in equality. Internal.equals treats two nulls as equal, but null and
    // false are different values for deprecated.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(id, o.id)
        && Internal.equals(pre_id, o.pre_id)
        && Internal.equals(type, o.type)
        && Internal.equals(type_cn, o.type_cn)
        && Internal.equals(definition, o.definition)
        && Internal.equals(label, o.label)
        && Internal.equals(deprecated, o.deprecated)
        && Internal.equals(deprecated_since_timestamp_usec, o.deprecated_since_timestamp_usec);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached base-class field where 0 means not yet computed; a hash that really is
    // 0 is recomputed on each call, with the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (pre_id != null ? pre_id.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (type_cn != null ? type_cn.hashCode() : 0);
      result = result * 37 + (definition != null ? definition.hashCode() : 0);
      result = result * 37 + (label != null ? label.hashCode() : 0);
      // A null field adds 0 while Boolean.hashCode gives 1237 for false and 1231 for true, so
      // null, false and true all hash differently.
      result = result * 37 + (deprecated != null ? deprecated.hashCode() : 0);
      result = result * 37 + (deprecated_since_timestamp_usec != null ? deprecated_since_timestamp_usec.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (id != null) builder.append(", id=").append(id);
    if (pre_id != null) builder.append(", pre_id=").append(pre_id);
    if (type != null) builder.append(", type=").append(type);
    if (type_cn != null) builder.append(", type_cn=").append(type_cn);
    if (definition != null) builder.append(", definition=").append(definition);
    if (label != null) builder.append(", label=").append(label);
    if (deprecated != null) builder.append(", deprecated=").append(deprecated);
    if (deprecated_since_timestamp_usec != null) builder.append(", deprecated_since_timestamp_usec=").append(deprecated_since_timestamp_usec);
    // replace(0, 2, ...) turns the first ", " into the prefix, e.g. ", id=a, label=b" becomes
    // "Node{id=a, label=b}". With nothing set the result is "Node{}".
    return builder.replace(0, 2, "Node{").append('}').toString();
  }

  private static final class ProtoAdapter_Node extends ProtoAdapter<Node> {
    ProtoAdapter_Node() {
      // LENGTH_DELIMITED because a Node nested in another message is written as a length-prefixed
      // block.
      super(FieldEncoding.LENGTH_DELIMITED, Node.class);
    }

    @Override
    public int encodedSize(Node value) {
      // Each tagged size is 0 for a null field. The total must match what encode writes so that an
      // enclosing message's length prefix is correct.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.pre_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.type)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.type_cn)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.definition)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.label)
          + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.deprecated)
          + ProtoAdapter.INT64.encodedSizeWithTag(8, value.deprecated_since_timestamp_usec)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Node value) throws IOException {
      // Null fields are skipped, and the retained unknown bytes are appended unchanged after tag
      // 8.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.pre_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.type);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.type_cn);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.definition);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.label);
      ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.deprecated);
      ProtoAdapter.INT64.encodeWithTag(writer, 8, value.deprecated_since_timestamp_usec);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Node decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1 at the end of this message. A repeated tag
      // overwrites the earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.pre_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.type(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.type_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.definition(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.label(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.deprecated(ProtoAdapter.BOOL.decode(reader)); break;
          case 8: builder.deprecated_since_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Unknown tags are consumed and buffered so parsing continues, then attached below
            // through the token from beginMessage.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Node redact(Node value) {
      // No field of Node is altered; redaction only drops the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable counterpart of Node with public fields. Setters return this for chaining, and build()
   * performs no validation, so any field may be null.
   */
  public static final class Builder extends Message.Builder<Node, Builder> {
    public String id;

    public String pre_id;

    public String type;

    public String type_cn;

    public String definition;

    public String label;

    public Boolean deprecated;

    public Long deprecated_since_timestamp_usec;

    public Builder() {
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder pre_id(String pre_id) {
      this.pre_id = pre_id;
      return this;
    }

    public Builder type(String type) {
      this.type = type;
      return this;
    }

    public Builder type_cn(String type_cn) {
      this.type_cn = type_cn;
      return this;
    }

    public Builder definition(String definition) {
      this.definition = definition;
      return this;
    }

    public Builder label(String label) {
      this.label = label;
      return this;
    }

    public Builder deprecated(Boolean deprecated) {
      this.deprecated = deprecated;
      return this;
    }

    public Builder deprecated_since_timestamp_usec(Long deprecated_since_timestamp_usec) {
      this.deprecated_since_timestamp_usec = deprecated_since_timestamp_usec;
      return this;
    }

    @Override
    public Node build() {
      // buildUnknownFields supplies the bytes gathered from decode or newBuilder, so they carry
      // into the new message.
      return new Node(id, pre_id, type, type_cn, definition, label, deprecated, deprecated_since_timestamp_usec, super.buildUnknownFields());
    }
  }
}
