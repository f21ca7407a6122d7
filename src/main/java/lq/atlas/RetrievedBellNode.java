/*
 * Holds an immutable protobuf message pairing a Node at tag 1 with a TextHighlight at tag 2, each
 * optional, along with Wire's build, equality, printing and serialization code.
 * ProtoAdapter_RetrievedBellNode hands each field to the ADAPTER of its type for sizing, encoding,
 * decoding and redaction. It keeps unrecognized tags as unknown fields, which encode writes back
 * after the known ones.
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

import lq.TextHighlight;

import okio.ByteString;

public final class RetrievedBellNode extends Message<RetrievedBellNode, RetrievedBellNode.Builder> {
  public static final ProtoAdapter<RetrievedBellNode> ADAPTER = new ProtoAdapter_RetrievedBellNode();

  private static final long serialVersionUID = 0L;

  @WireField(
      adapter = "lq.atlas.Node#ADAPTER",
      tag = 1
  )
  public final Node node;

  @WireField(
      adapter = "lq.TextHighlight#ADAPTER",
      tag = 2
  )
  public final TextHighlight highlight;

  public RetrievedBellNode(Node node, TextHighlight highlight) {
    this(node, highlight, ByteString.EMPTY);
  }

  /**
   * A null node or highlight means the field is absent, and it is not encoded.
   */
  public RetrievedBellNode(Node node, TextHighlight highlight, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.node = node;
    this.highlight = highlight;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.node = node;
    builder.highlight = highlight;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RetrievedBellNode)) return false;
    RetrievedBellNode o = (RetrievedBellNode) other;
    // Fields are compared with Internal.equals, which treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(node, o.node)
        && Internal.equals(highlight, o.highlight);
  }

  @Override
  public int hashCode() {
    // Computed once and stored in Message's hashCode field; a stored 0 means the hash is not yet
    // computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (node != null ? node.hashCode() : 0);
      result = result * 37 + (highlight != null ? highlight.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (node != null) builder.append(", node=").append(node);
    if (highlight != null) builder.append(", highlight=").append(highlight);
    // replace(0, 2, ...) removes the ", " before the first present field. With node alone the text
    // reads RetrievedBellNode{node=...}.
    return builder.replace(0, 2, "RetrievedBellNode{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RetrievedBellNode, Builder> {
    public Node node;

    public TextHighlight highlight;

    public Builder() {
    }

    public Builder node(Node node) {
      this.node = node;
      return this;
    }

    public Builder highlight(TextHighlight highlight) {
      this.highlight = highlight;
      return this;
    }

    @Override
    public RetrievedBellNode build() {
      return new RetrievedBellNode(node, highlight, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RetrievedBellNode extends ProtoAdapter<RetrievedBellNode> {
    ProtoAdapter_RetrievedBellNode() {
      super(FieldEncoding.LENGTH_DELIMITED, RetrievedBellNode.class);
    }

    @Override
    public int encodedSize(RetrievedBellNode value) {
      // This must match the bytes that encode writes: null fields add 0, and unknown bytes are
      // counted as they are.
      return Node.ADAPTER.encodedSizeWithTag(1, value.node)
          + TextHighlight.ADAPTER.encodedSizeWithTag(2, value.highlight)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RetrievedBellNode value) throws IOException {
      Node.ADAPTER.encodeWithTag(writer, 1, value.node);
      TextHighlight.ADAPTER.encodeWithTag(writer, 2, value.highlight);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RetrievedBellNode decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Pairs with endMessageAndGetUnknownFields below, which ends the nested message and returns
      // the bytes skipped by readUnknownField.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag keeps only the last decoded value.
          case 1: builder.node(Node.ADAPTER.decode(reader)); break;
          case 2: builder.highlight(TextHighlight.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RetrievedBellNode redact(RetrievedBellNode value) {
      Builder builder = value.newBuilder();
      // Nested messages are redacted through their own adapters first; then this message's unknown
      // fields are cleared.
      if (builder.node != null) builder.node = Node.ADAPTER.redact(builder.node);
      if (builder.highlight != null) builder.highlight = TextHighlight.ADAPTER.redact(builder.highlight);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
