/*
 * Holds the detail for one highlighted token as a list of TaggedRanges, serialized with Wire as
 * one tag-1 record per element plus any unknown field bytes. TextHighlight stores these as map
 * values and uses ADAPTER to read, write and redact them. The message holds its list through
 * Internal.immutableCopyOf, while the Builder starts with an empty mutable list that decoding
 * appends to.
 */
package lq;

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

public final class TokenHighlight extends Message<TokenHighlight, TokenHighlight.Builder> {
  public static final ProtoAdapter<TokenHighlight> ADAPTER = new ProtoAdapter_TokenHighlight();

  private static final long serialVersionUID = 0L;

  /**
   * Tagged byte ranges within the token.
   */
  @WireField(
      tag = 1,
      adapter = "lq.TaggedRanges#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<TaggedRanges> tagged_byte_ranges;

  public TokenHighlight(List<TaggedRanges> tagged_byte_ranges) {
    this(tagged_byte_ranges, ByteString.EMPTY);
  }

  public TokenHighlight(List<TaggedRanges> tagged_byte_ranges, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The list is expected non-null afterwards, since equals, hashCode and toString use it with no
    // null check.
    this.tagged_byte_ranges = Internal.immutableCopyOf("tagged_byte_ranges", tagged_byte_ranges);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy, so redact can replace elements without touching this message.
    builder.tagged_byte_ranges = Internal.copyOf(tagged_byte_ranges);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TokenHighlight)) return false;
    TokenHighlight o = (TokenHighlight) other;
    // List equality is ordered, so the same ranges in a different order give an unequal message.
    return unknownFields().equals(o.unknownFields())
        && tagged_byte_ranges.equals(o.tagged_byte_ranges);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited field, with 0 meaning not computed; a real hash of 0 is recomputed
    // on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + tagged_byte_ranges.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!tagged_byte_ranges.isEmpty())
      builder.append(", tagged_byte_ranges=").append(tagged_byte_ranges);
    // An empty list prints as "TokenHighlight{}", because the replace then works on an empty
    // buffer.
    return builder.replace(0, 2, "TokenHighlight{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<TokenHighlight, Builder> {
    public List<TaggedRanges> tagged_byte_ranges;

    public Builder() {
      tagged_byte_ranges = Internal.newMutableList();
    }

    /**
     * Tagged byte ranges within the token.
     */
    public Builder tagged_byte_ranges(List<TaggedRanges> tagged_byte_ranges) {
      // Rejects null elements and keeps the caller's list itself.
      Internal.checkElementsNotNull(tagged_byte_ranges);
      this.tagged_byte_ranges = tagged_byte_ranges;
      return this;
    }

    @Override
    public TokenHighlight build() {
      return new TokenHighlight(tagged_byte_ranges, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TokenHighlight extends ProtoAdapter<TokenHighlight> {
    ProtoAdapter_TokenHighlight() {
      super(FieldEncoding.LENGTH_DELIMITED, TokenHighlight.class);
    }

    @Override
    public int encodedSize(TokenHighlight value) {
      // An empty list contributes 0 bytes, so a message with no ranges and no unknown fields
      // encodes to zero bytes.
      return TaggedRanges.ADAPTER.asRepeated().encodedSizeWithTag(1, value.tagged_byte_ranges)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TokenHighlight value) throws IOException {
      TaggedRanges.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.tagged_byte_ranges);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TokenHighlight decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record appends one TaggedRanges in input order; no other tag is recognized.
          case 1: builder.tagged_byte_ranges.add(TaggedRanges.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Hands the bytes of unrecognized tags to the builder, so a later encode writes them back
      // after the list.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TokenHighlight redact(TokenHighlight value) {
      Builder builder = value.newBuilder();
      // Redacts each nested TaggedRanges, and through it each Range, then drops this message's
      // unknown fields.
      Internal.redactElements(builder.tagged_byte_ranges, TaggedRanges.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
