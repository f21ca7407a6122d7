/*
 * Protobuf message, built on the Wire runtime, holding a string-keyed map of BellKnowledgePoint
 * messages under field 1. The message stores an immutable copy of the map, and the Builder starts
 * from an empty mutable map that build() copies again. The private adapter encodes the map as one
 * key/value entry per key through a map adapter built from STRING and BellKnowledgePoint.ADAPTER,
 * and decode merges the entries back into the builder's map.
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

public final class BellKnowledgePointMap extends Message<BellKnowledgePointMap, BellKnowledgePointMap.Builder> {
  public static final ProtoAdapter<BellKnowledgePointMap> ADAPTER = new ProtoAdapter_BellKnowledgePointMap();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "lq.atlas.BellKnowledgePoint#ADAPTER"
  )
  public final Map<String, BellKnowledgePoint> knowledge_point;

  public BellKnowledgePointMap(Map<String, BellKnowledgePoint> knowledge_point) {
    this(knowledge_point, ByteString.EMPTY);
  }

  public BellKnowledgePointMap(Map<String, BellKnowledgePoint> knowledge_point,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores an unmodifiable copy, so later changes to the caller's map do not reach the message;
    // a null map is rejected, which lets equals, hashCode and toString use the field without null
    // checks.
    this.knowledge_point = Internal.immutableCopyOf("knowledge_point", knowledge_point);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Gives the builder its own mutable copy, so edits there never touch this message.
    builder.knowledge_point = Internal.copyOf(knowledge_point);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BellKnowledgePointMap)) return false;
    BellKnowledgePointMap o = (BellKnowledgePointMap) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && knowledge_point.equals(o.knowledge_point);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + knowledge_point.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty map is omitted entirely, giving "BellKnowledgePointMap{}".
    if (!knowledge_point.isEmpty()) builder.append(", knowledge_point=").append(knowledge_point);
    return builder.replace(0, 2, "BellKnowledgePointMap{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BellKnowledgePointMap, Builder> {
    public Map<String, BellKnowledgePoint> knowledge_point;

    public Builder() {
      // Starting with an empty mutable map lets decode call putAll without a null check.
      knowledge_point = Internal.newMutableMap();
    }

    public Builder knowledge_point(Map<String, BellKnowledgePoint> knowledge_point) {
      // Rejects null keys or values, then keeps the caller's map by reference; changes made to it
      // before build() still show up, because build() makes the copy.
      Internal.checkElementsNotNull(knowledge_point);
      this.knowledge_point = knowledge_point;
      return this;
    }

    @Override
    public BellKnowledgePointMap build() {
      return new BellKnowledgePointMap(knowledge_point, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BellKnowledgePointMap extends ProtoAdapter<BellKnowledgePointMap> {
    /**
     * Built once per adapter; each map entry travels as a separate occurrence of tag 1 holding a
     * key/value pair.
     */
    private final ProtoAdapter<Map<String, BellKnowledgePoint>> knowledgePointMapAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, BellKnowledgePoint.ADAPTER);

    ProtoAdapter_BellKnowledgePointMap() {
      super(FieldEncoding.LENGTH_DELIMITED, BellKnowledgePointMap.class);
    }

    @Override
    public int encodedSize(BellKnowledgePointMap value) {
      return knowledgePointMapAdapter.encodedSizeWithTag(1, value.knowledge_point)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BellKnowledgePointMap value) throws IOException {
      knowledgePointMapAdapter.encodeWithTag(writer, 1, value.knowledge_point);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BellKnowledgePointMap decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag 1 occurrence decodes to a one-entry map that putAll merges in, so a repeated
          // key keeps the later value: entries ("a", p1) then ("a", p2) leave "a" mapped to p2.
          case 1: builder.knowledge_point.putAll(knowledgePointMapAdapter.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BellKnowledgePointMap redact(BellKnowledgePointMap value) {
      Builder builder = value.newBuilder();
      // Replaces each value in the builder's copy with its redacted form, keeping the keys, before
      // unknown fields are dropped.
      Internal.redactElements(builder.knowledge_point, BellKnowledgePoint.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
