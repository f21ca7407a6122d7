/*
 * Holds an immutable protobuf message pairing a BellKnowledgePoint at tag 1 with a UserMetric at
 * tag 2, both optional, along with Wire's build, equality, printing and serialization code. The
 * nested adapter hands each field to the ADAPTER of its type, so sizing, encoding, decoding and
 * redaction all recurse into those messages. Tags it does not know are kept as raw unknown fields
 * and written back on encode.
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

public final class RetrievedBellKnowledgePoint extends Message<RetrievedBellKnowledgePoint, RetrievedBellKnowledgePoint.Builder> {
  public static final ProtoAdapter<RetrievedBellKnowledgePoint> ADAPTER = new ProtoAdapter_RetrievedBellKnowledgePoint();

  private static final long serialVersionUID = 0L;

  @WireField(
      adapter = "lq.atlas.BellKnowledgePoint#ADAPTER",
      tag = 1
  )
  public final BellKnowledgePoint knowledge_point;

  @WireField(
      adapter = "lq.atlas.UserMetric#ADAPTER",
      tag = 2
  )
  public final UserMetric user_metric;

  public RetrievedBellKnowledgePoint(BellKnowledgePoint knowledge_point, UserMetric user_metric) {
    this(knowledge_point, user_metric, ByteString.EMPTY);
  }

  /**
   * Either field may be null to mean absent. unknownFields carries the bytes of unrecognized tags
   * through to later encoding.
   */
  public RetrievedBellKnowledgePoint(BellKnowledgePoint knowledge_point, UserMetric user_metric, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.knowledge_point = knowledge_point;
    this.user_metric = user_metric;
  }

  @Override
  public Builder newBuilder() {
    // The builder shares the same nested objects rather than copies, so building it again without
    // changes gives an equal message.
    Builder builder = new Builder();
    builder.knowledge_point = knowledge_point;
    builder.user_metric = user_metric;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RetrievedBellKnowledgePoint)) return false;
    RetrievedBellKnowledgePoint o = (RetrievedBellKnowledgePoint) other;
    // Equality also covers unknown fields, so two messages whose known fields match but whose
    // unrecognized bytes differ are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(knowledge_point, o.knowledge_point)
        && Internal.equals(user_metric, o.user_metric);
  }

  @Override
  public int hashCode() {
    // Uses the hash cached in Message, where 0 means not yet computed. The order is unknown fields
    // first, then knowledge_point, then user_metric, with each step multiplying by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (knowledge_point != null ? knowledge_point.hashCode() : 0);
      result = result * 37 + (user_metric != null ? user_metric.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (knowledge_point != null) builder.append(", knowledge_point=").append(knowledge_point);
    if (user_metric != null) builder.append(", user_metric=").append(user_metric);
    // Drops the leading ", " of the first present field; with neither field set, the output is
    // RetrievedBellKnowledgePoint{}.
    return builder.replace(0, 2, "RetrievedBellKnowledgePoint{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RetrievedBellKnowledgePoint, Builder> {
    public BellKnowledgePoint knowledge_point;

    public UserMetric user_metric;

    public Builder() {
    }

    public Builder knowledge_point(BellKnowledgePoint knowledge_point) {
      this.knowledge_point = knowledge_point;
      return this;
    }

    public Builder user_metric(UserMetric user_metric) {
      this.user_metric = user_metric;
      return this;
    }

    @Override
    public RetrievedBellKnowledgePoint build() {
      return new RetrievedBellKnowledgePoint(knowledge_point, user_metric, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RetrievedBellKnowledgePoint extends ProtoAdapter<RetrievedBellKnowledgePoint> {
    ProtoAdapter_RetrievedBellKnowledgePoint() {
      super(FieldEncoding.LENGTH_DELIMITED, RetrievedBellKnowledgePoint.class);
    }

    @Override
    public int encodedSize(RetrievedBellKnowledgePoint value) {
      // Each nested size includes the tag and length prefix as computed by the field's adapter;
      // absent fields count as 0.
      return BellKnowledgePoint.ADAPTER.encodedSizeWithTag(1, value.knowledge_point)
          + UserMetric.ADAPTER.encodedSizeWithTag(2, value.user_metric)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RetrievedBellKnowledgePoint value) throws IOException {
      BellKnowledgePoint.ADAPTER.encodeWithTag(writer, 1, value.knowledge_point);
      UserMetric.ADAPTER.encodeWithTag(writer, 2, value.user_metric);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RetrievedBellKnowledgePoint decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at the end of this message. A repeated tag replaces the
      // earlier nested value rather than merging with it.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.knowledge_point(BellKnowledgePoint.ADAPTER.decode(reader)); break;
          case 2: builder.user_metric(UserMetric.ADAPTER.decode(reader)); break;
          default: {
            // The reader collects the skipped bytes and returns them at
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RetrievedBellKnowledgePoint redact(RetrievedBellKnowledgePoint value) {
      Builder builder = value.newBuilder();
      // Each present nested message is redacted by its own adapter before the unknown fields are
      // dropped, so redaction reaches into those messages. Null fields stay null.
      if (builder.knowledge_point != null) builder.knowledge_point = BellKnowledgePoint.ADAPTER.redact(builder.knowledge_point);
      if (builder.user_metric != null) builder.user_metric = UserMetric.ADAPTER.redact(builder.user_metric);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
