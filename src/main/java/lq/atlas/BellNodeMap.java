/*
 * Wraps one protobuf field that maps string keys to Node messages, and encodes or decodes it
 * through the shared ADAPTER. Decoding fills a Builder tag by tag and then builds an immutable
 * instance. Encoding writes field 1 and then the unknown bytes that were kept.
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
import java.util.Map;

import okio.ByteString;

public final class BellNodeMap extends Message<BellNodeMap, BellNodeMap.Builder> {
  public static final ProtoAdapter<BellNodeMap> ADAPTER = new ProtoAdapter_BellNodeMap();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "lq.atlas.Node#ADAPTER"
  )
  public final Map<String, Node> node;

  public BellNodeMap(Map<String, Node> node) {
    this(node, ByteString.EMPTY);
  }

  public BellNodeMap(Map<String, Node> node, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Takes an unmodifiable copy, so the builder's map can keep changing without affecting this
    // message.
    this.node = Internal.immutableCopyOf("node", node);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets a fresh mutable copy of the map, which is safe to edit before building a
    // new message.
    builder.node = Internal.copyOf(this.node);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BellNodeMap)) return false;
    BellNodeMap o = (BellNodeMap) other;
    return unknownFields().equals(o.unknownFields())
        && this.node.equals(o.node);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited field, using 0 as the not-yet-computed marker.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + node.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!node.isEmpty()) builder.append(", node=").append(node);
    // Drops the leading ", " of the first part; an empty map prints as BellNodeMap{}.
    return builder.replace(0, 2, "BellNodeMap{").append('}').toString();
  }

  private static final class ProtoAdapter_BellNodeMap extends ProtoAdapter<BellNodeMap> {
    private final ProtoAdapter<Map<String, Node>> nodeAdapter = ProtoAdapter.newMapAdapter(STRING, Node.ADAPTER);

    ProtoAdapter_BellNodeMap() {
      super(FieldEncoding.LENGTH_DELIMITED, BellNodeMap.class);
    }

    @Override
    public int encodedSize(BellNodeMap value) {
      // Must stay in step with encode: the tagged map entries plus the raw unknown bytes.
      return nodeAdapter.encodedSizeWithTag(1, value.node)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BellNodeMap value) throws IOException {
      nodeAdapter.encodeWithTag(writer, 1, value.node);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BellNodeMap decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Every entry is a separate tag-1 record, so putAll accumulates them; a duplicate key
          // ends with the last value read.
          case 1: builder.node.putAll(nodeAdapter.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown tags skipped in the loop are attached here, so encoding the result writes them
      // back.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BellNodeMap redact(BellNodeMap value) {
      Builder builder = value.newBuilder();
      // Each Node value is redacted with its own adapter and the keys stay as they are.
      Internal.redactElements(builder.node, Node.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<BellNodeMap, Builder> {
    public Map<String, Node> node;

    public Builder() {
      node = Internal.newMutableMap();
    }

    public Builder node(Map<String, Node> node) {
      Internal.checkElementsNotNull(node);
      // Stores the given map directly, so the caller should not reuse it after build.
      this.node = node;
      return this;
    }

    @Override
    public BellNodeMap build() {
      return new BellNodeMap(node, super.buildUnknownFields());
    }
  }
}
