/*
 * Wraps an ordered list of BellKnowledgePoint messages as an immutable Wire protobuf message that
 * keeps any unrecognized wire bytes. A Builder holds a mutable list that build copies into the
 * message, and newBuilder copies it back out. The nested adapter writes each element as its own
 * tag-1 record followed by the unknown bytes, and reads them back in the same order.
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

import okio.ByteString;

public final class BellKnowledgePoints extends Message<BellKnowledgePoints, BellKnowledgePoints.Builder> {
  public static final ProtoAdapter<BellKnowledgePoints> ADAPTER = new ProtoAdapter_BellKnowledgePoints();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "lq.atlas.BellKnowledgePoint#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<BellKnowledgePoint> knowledge_point;

  public BellKnowledgePoints(List<BellKnowledgePoint> knowledge_point) {
    this(knowledge_point, ByteString.EMPTY);
  }

  public BellKnowledgePoints(List<BellKnowledgePoint> knowledge_point, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The list is held as an immutable copy, so later changes to the caller's list do not reach
    // the message.
    this.knowledge_point = Internal.immutableCopyOf("knowledge_point", knowledge_point);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy lets the builder be changed freely, and unknown fields carry over so they
    // survive a rebuild.
    builder.knowledge_point = Internal.copyOf(knowledge_point);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BellKnowledgePoints)) return false;
    BellKnowledgePoints o = (BellKnowledgePoints) other;
    // List equality is order-sensitive, and unknown bytes count too.
    return unknownFields().equals(o.unknownFields())
        && knowledge_point.equals(o.knowledge_point);
  }

  @Override
  public int hashCode() {
    int hashCode = this.hashCode;
    // Zero means not yet computed, so the hash is cached after the first call; with part hashes u
    // and k it equals u*37 + k.
    if (hashCode == 0) {
      hashCode = unknownFields().hashCode();
      hashCode = hashCode * 37 + knowledge_point.hashCode();
      this.hashCode = hashCode;
    }
    return hashCode;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!knowledge_point.isEmpty()) builder.append(", knowledge_point=").append(knowledge_point);
    // With an empty list the buffer is empty and replace only inserts the prefix, giving
    // BellKnowledgePoints{}.
    return builder.replace(0, 2, "BellKnowledgePoints{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BellKnowledgePoints, Builder> {
    public List<BellKnowledgePoint> knowledge_point;

    public Builder() {
      // Created mutable so decode can append each element directly.
      knowledge_point = Internal.newMutableList();
    }

    /**
     * Keeps the caller's list itself; build makes the copy that the message holds.
     */
    public Builder knowledge_point(List<BellKnowledgePoint> knowledge_point) {
      Internal.checkElementsNotNull(knowledge_point);
      this.knowledge_point = knowledge_point;
      return this;
    }

    @Override
    public BellKnowledgePoints build() {
      return new BellKnowledgePoints(knowledge_point, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BellKnowledgePoints extends ProtoAdapter<BellKnowledgePoints> {
    public ProtoAdapter_BellKnowledgePoints() {
      super(FieldEncoding.LENGTH_DELIMITED, BellKnowledgePoints.class);
    }

    @Override
    public int encodedSize(BellKnowledgePoints value) {
      // Must equal the byte count encode writes, because it becomes the length prefix when this
      // message is nested.
      return BellKnowledgePoint.ADAPTER.asRepeated().encodedSizeWithTag(1, value.knowledge_point)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BellKnowledgePoints value) throws IOException {
      BellKnowledgePoint.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.knowledge_point);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BellKnowledgePoints decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record adds one element, so repeated records build the list in wire order.
          case 1: builder.knowledge_point.add(BellKnowledgePoint.ADAPTER.decode(reader)); break;
          default: reader.readUnknownField(tag); break;
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BellKnowledgePoints redact(BellKnowledgePoints value) {
      Builder builder = value.newBuilder();
      // Each element is redacted through its own adapter, and then unknown fields are dropped.
      Internal.redactElements(builder.knowledge_point, BellKnowledgePoint.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
