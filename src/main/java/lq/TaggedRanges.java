/*
 * Pairs one optional string label with an ordered list of Range values and serializes them with
 * Wire, the string under tag 1 and each range as its own tag-2 record. The message holds its list
 * through Internal.immutableCopyOf, while its Builder holds a mutable list that decoding appends
 * to one element at a time. TextHighlight and TokenHighlight both use ADAPTER to nest lists of
 * these.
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

/**
 * All the ranges in the 'range' field are tagged with the 'tag' field.
 */
public final class TaggedRanges extends Message<TaggedRanges, TaggedRanges.Builder> {
  public static final ProtoAdapter<TaggedRanges> ADAPTER = new ProtoAdapter_TaggedRanges();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TAG = "";

  /**
   * String identifying what the ranges are tagged with.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tag;

  /**
   * Tagged ranges of the associated string.
   */
  @WireField(
      tag = 2,
      adapter = "lq.Range#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Range> range;

  public TaggedRanges(String tag, List<Range> range) {
    this(tag, range, ByteString.EMPTY);
  }

  public TaggedRanges(String tag, List<Range> range, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.tag = tag;
    // equals, hashCode and toString call methods on range with no null check, so this field is
    // expected to be non-null; decoding always supplies at least the Builder's empty list.
    this.range = Internal.immutableCopyOf("range", range);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.tag = tag;
    // Gives the builder its own mutable list, so redact can rewrite elements in place without
    // touching this message.
    builder.range = Internal.copyOf(range);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TaggedRanges)) return false;
    TaggedRanges o = (TaggedRanges) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(tag, o.tag)
        && range.equals(o.range);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (tag != null ? tag.hashCode() : 0);
      result = result * 37 + range.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (tag != null) builder.append(", tag=").append(tag);
    // Unlike tag, an empty list is left out of the text: tag "a" with no ranges prints
    // "TaggedRanges{tag=a}".
    if (!range.isEmpty()) builder.append(", range=").append(range);
    return builder.replace(0, 2, "TaggedRanges{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<TaggedRanges, Builder> {
    public String tag;

    public List<Range> range;

    public Builder() {
      // Starts empty so decode can add to it directly.
      range = Internal.newMutableList();
    }

    /**
     * String identifying what the ranges are tagged with.
     */
    public Builder tag(String tag) {
      this.tag = tag;
      return this;
    }

    /**
     * Tagged ranges of the associated string.
     */
    public Builder range(List<Range> range) {
      // Rejects null elements but stores the caller's list itself, so changes the caller makes
      // before build still show up.
      Internal.checkElementsNotNull(range);
      this.range = range;
      return this;
    }

    @Override
    public TaggedRanges build() {
      return new TaggedRanges(tag, range, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TaggedRanges extends ProtoAdapter<TaggedRanges> {
    ProtoAdapter_TaggedRanges() {
      super(FieldEncoding.LENGTH_DELIMITED, TaggedRanges.class);
    }

    @Override
    public int encodedSize(TaggedRanges value) {
      // The repeated adapter counts a tag and length prefix for every element; an empty list adds
      // nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.tag)
          + Range.ADAPTER.asRepeated().encodedSizeWithTag(2, value.range)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TaggedRanges value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.tag);
      Range.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.range);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TaggedRanges decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.tag(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-2 record adds one decoded Range, so element order follows the order in the
          // input bytes.
          case 2: builder.range.add(Range.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TaggedRanges redact(TaggedRanges value) {
      Builder builder = value.newBuilder();
      // Redacts each nested Range through its adapter, which strips its unknown fields, before
      // this message's own unknown fields are dropped.
      Internal.redactElements(builder.range, Range.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
