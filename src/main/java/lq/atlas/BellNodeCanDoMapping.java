/*
 * Holds one protobuf message whose only field maps string keys to BellCanDoMap values, and
 * converts it to and from the wire format through the shared ADAPTER. Decoding fills a Builder tag
 * by tag and then calls build. Encoding writes field 1 followed by the unknown bytes that were
 * kept. Instances are immutable, so a change means calling newBuilder, editing the builder's map
 * and building again.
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

/**
 * 标杆关系映射
 */
public final class BellNodeCanDoMapping extends Message<BellNodeCanDoMapping, BellNodeCanDoMapping.Builder> {
  /**
   * Shared codec passed to the superclass by every constructor; sizing, encoding, decoding and
   * redaction of this type all go through it.
   */
  public static final ProtoAdapter<BellNodeCanDoMapping> ADAPTER = new ProtoAdapter_BellNodeCanDoMapping();

  private static final long serialVersionUID = 0L;

  /**
   * node通向关系映射
   * "node id1"：BellCanDoMap1
   */
  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "lq.atlas.BellCanDoMap#ADAPTER"
  )
  public final Map<String, BellCanDoMap> bell_node_can_do;

  public BellNodeCanDoMapping(Map<String, BellCanDoMap> bell_node_can_do) {
    this(bell_node_can_do, ByteString.EMPTY);
  }

  public BellNodeCanDoMapping(Map<String, BellCanDoMap> bell_node_can_do, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores an unmodifiable copy of the given map, so later edits to a builder's map do not reach
    // this message.
    this.bell_node_can_do = Internal.immutableCopyOf("bell_node_can_do", bell_node_can_do);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Gives the builder its own mutable copy, so editing it leaves this message unchanged.
    builder.bell_node_can_do = Internal.copyOf(this.bell_node_can_do);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BellNodeCanDoMapping)) return false;
    BellNodeCanDoMapping o = (BellNodeCanDoMapping) other;
    return unknownFields().equals(o.unknownFields())
        && this.bell_node_can_do.equals(o.bell_node_can_do);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a hash
    // that really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + bell_node_can_do.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!bell_node_can_do.isEmpty()) builder.append(", bell_node_can_do=").append(bell_node_can_do);
    // Each appended part starts with ", ", and replacing the first two characters swaps that
    // separator for the class name; with an empty map the empty builder becomes
    // BellNodeCanDoMapping{}.
    return builder.replace(0, 2, "BellNodeCanDoMapping{").append('}').toString();
  }

  private static final class ProtoAdapter_BellNodeCanDoMapping extends ProtoAdapter<BellNodeCanDoMapping> {
    private final ProtoAdapter<Map<String, BellCanDoMap>> bell_node_can_doAdapter = ProtoAdapter.newMapAdapter(STRING, BellCanDoMap.ADAPTER);

    ProtoAdapter_BellNodeCanDoMapping() {
      super(FieldEncoding.LENGTH_DELIMITED, BellNodeCanDoMapping.class);
    }

    @Override
    public int encodedSize(BellNodeCanDoMapping value) {
      // The size is the tagged map entries plus the raw unknown bytes, which is exactly what
      // encode writes.
      return bell_node_can_doAdapter.encodedSizeWithTag(1, value.bell_node_can_do)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BellNodeCanDoMapping value) throws IOException {
      bell_node_can_doAdapter.encodeWithTag(writer, 1, value.bell_node_can_do);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BellNodeCanDoMapping decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each map entry arrives as its own tag-1 record, so the entries are merged with putAll;
          // a repeated key keeps the value read last.
          case 1: builder.bell_node_can_do.putAll(bell_node_can_doAdapter.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped here and gathered by the reader, then handed to the
            // builder after the loop so they survive a re-encode.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BellNodeCanDoMapping redact(BellNodeCanDoMapping value) {
      Builder builder = value.newBuilder();
      // Redacts every BellCanDoMap value in the copied map while keeping the keys, then drops the
      // unknown fields.
      Internal.redactElements(builder.bell_node_can_do, BellCanDoMap.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<BellNodeCanDoMapping, Builder> {
    public Map<String, BellCanDoMap> bell_node_can_do;

    public Builder() {
      bell_node_can_do = Internal.newMutableMap();
    }

    public Builder bell_node_can_do(Map<String, BellCanDoMap> bell_node_can_do) {
      Internal.checkElementsNotNull(bell_node_can_do);
      // Keeps the caller's map itself rather than a copy; build makes the unmodifiable copy.
      this.bell_node_can_do = bell_node_can_do;
      return this;
    }

    @Override
    public BellNodeCanDoMapping build() {
      return new BellNodeCanDoMapping(bell_node_can_do, super.buildUnknownFields());
    }
  }
}
