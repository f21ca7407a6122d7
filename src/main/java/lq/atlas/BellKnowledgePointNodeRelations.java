/*
 * Holds a string-keyed map of Node values together with a list of BellKnowledgePointRelation
 * entries, as an immutable Wire protobuf message that also keeps any unrecognized wire bytes.
 * Callers either call a constructor directly or fill a Builder and call build, and newBuilder
 * turns a message back into a mutable Builder for editing. The nested adapter converts between
 * instances and bytes: encode writes field 1, then field 2, then the kept unknown bytes, and
 * decode fills a fresh Builder tag by tag before building.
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
import java.util.List;
import java.util.Map;

import okio.ByteString;

public final class BellKnowledgePointNodeRelations extends Message<BellKnowledgePointNodeRelations, BellKnowledgePointNodeRelations.Builder> {
  public static final ProtoAdapter<BellKnowledgePointNodeRelations> ADAPTER = new ProtoAdapter_BellKnowledgePointNodeRelations();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "lq.atlas.Node#ADAPTER"
  )
  public final Map<String, Node> node;

  @WireField(
      tag = 2,
      adapter = "lq.atlas.BellKnowledgePointRelation#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<BellKnowledgePointRelation> bell_knowledge_point_node_relation;

  public BellKnowledgePointNodeRelations(Map<String, Node> node, List<BellKnowledgePointRelation> bell_knowledge_point_node_relation) {
    this(node, bell_knowledge_point_node_relation, ByteString.EMPTY);
  }

  /**
   * Both collections are held as immutable copies, so later changes to the caller's map or list do
   * not reach the message.
   */
  public BellKnowledgePointNodeRelations(Map<String, Node> node, List<BellKnowledgePointRelation> bell_knowledge_point_node_relation, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.node = Internal.immutableCopyOf("node", node);
    this.bell_knowledge_point_node_relation = Internal.immutableCopyOf("bell_knowledge_point_node_relation", bell_knowledge_point_node_relation);
  }

  @Override
  public Builder newBuilder() {
    // Mutable copies let the builder be edited without touching this message, and unknown fields
    // carry over so an edit and rebuild keeps them.
    Builder builder = new Builder();
    builder.node = Internal.copyOf(node);
    builder.bell_knowledge_point_node_relation = Internal.copyOf(bell_knowledge_point_node_relation);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BellKnowledgePointNodeRelations)) return false;
    BellKnowledgePointNodeRelations o = (BellKnowledgePointNodeRelations) other;
    // Unknown fields count, so two messages with the same map and list but different unrecognized
    // bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && node.equals(o.node)
        && bell_knowledge_point_node_relation.equals(o.bell_knowledge_point_node_relation);
  }

  @Override
  public int hashCode() {
    // Zero marks a hash not yet computed, so the result is cached after the first call; a message
    // whose real hash is 0 is recomputed each time. With part hashes u, n and r the result is
    // (u*37 + n)*37 + r.
    int hashCode = this.hashCode;
    if (hashCode == 0) {
      hashCode = unknownFields().hashCode();
      hashCode = hashCode * 37 + node.hashCode();
      hashCode = hashCode * 37 + bell_knowledge_point_node_relation.hashCode();
      this.hashCode = hashCode;
    }
    return hashCode;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!node.isEmpty()) builder.append(", node=").append(node);
    if (!bell_knowledge_point_node_relation.isEmpty()) builder.append(", bell_knowledge_point_node_relation=").append(bell_knowledge_point_node_relation);
    // Every part starts with ", " and replace swaps those two characters for the class prefix, so
    // a message with only a map prints BellKnowledgePointNodeRelations{node={...}}; with both
    // collections empty, replace on the empty buffer just inserts the prefix, giving
    // BellKnowledgePointNodeRelations{}.
    return builder.replace(0, 2, "BellKnowledgePointNodeRelations{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BellKnowledgePointNodeRelations, Builder> {
    public Map<String, Node> node;

    public List<BellKnowledgePointRelation> bell_knowledge_point_node_relation;

    public Builder() {
      // Mutable containers from the start let decode add to them directly with putAll and add.
      node = Internal.newMutableMap();
      bell_knowledge_point_node_relation = Internal.newMutableList();
    }

    /**
     * Keeps the caller's map itself, so changes made to it before build are still seen; the
     * message constructor takes its own copy.
     */
    public Builder node(Map<String, Node> node) {
      Internal.checkElementsNotNull(node);
      this.node = node;
      return this;
    }

    public Builder bell_knowledge_point_node_relation(List<BellKnowledgePointRelation> bell_knowledge_point_node_relation) {
      Internal.checkElementsNotNull(bell_knowledge_point_node_relation);
      this.bell_knowledge_point_node_relation = bell_knowledge_point_node_relation;
      return this;
    }

    @Override
    public BellKnowledgePointNodeRelations build() {
      return new BellKnowledgePointNodeRelations(node, bell_knowledge_point_node_relation, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BellKnowledgePointNodeRelations extends ProtoAdapter<BellKnowledgePointNodeRelations> {
    // Adapter for the string-keyed node map field.
    private final ProtoAdapter<Map<String, Node>> nodeMapAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, Node.ADAPTER);

    public ProtoAdapter_BellKnowledgePointNodeRelations() {
      super(FieldEncoding.LENGTH_DELIMITED, BellKnowledgePointNodeRelations.class);
    }

    @Override
    public int encodedSize(BellKnowledgePointNodeRelations value) {
      // Must agree byte for byte with encode, because this size becomes the length prefix when the
      // message is nested: both cover the tag-1 entries, the tag-2 elements and the raw unknown
      // bytes.
      return nodeMapAdapter.encodedSizeWithTag(1, value.node)
          + BellKnowledgePointRelation.ADAPTER.asRepeated().encodedSizeWithTag(2, value.bell_knowledge_point_node_relation)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BellKnowledgePointNodeRelations value) throws IOException {
      nodeMapAdapter.encodeWithTag(writer, 1, value.node);
      BellKnowledgePointRelation.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.bell_knowledge_point_node_relation);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BellKnowledgePointNodeRelations decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; fields may arrive in any order and
      // a tag may repeat.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record is merged into the map, so a key seen twice keeps the later value.
          case 1: builder.node.putAll(nodeMapAdapter.decode(reader)); break;
          case 2: builder.bell_knowledge_point_node_relation.add(BellKnowledgePointRelation.ADAPTER.decode(reader)); break;
          // Unrecognized tags are kept by the reader and handed back by
          // endMessageAndGetUnknownFields below, so encode writes them out again.
          default: reader.readUnknownField(tag); break;
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BellKnowledgePointNodeRelations redact(BellKnowledgePointNodeRelations value) {
      Builder builder = value.newBuilder();
      // Each Node value and each relation is redacted through its own adapter before unknown
      // fields are dropped.
      Internal.redactElements(builder.node, Node.ADAPTER);
      Internal.redactElements(builder.bell_knowledge_point_node_relation, BellKnowledgePointRelation.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
