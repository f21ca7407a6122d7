/*
 * Gathers highlight data for a text: a list of tagged token ranges, a map from integer index to
 * per-token detail, and an optional HTML string, serialized with Wire under tags 1 to 3. Built
 * messages hold immutable copies of the list and the map, while the Builder starts with empty
 * mutable ones that decoding fills one record at a time. The adapter hands nested values to
 * TaggedRanges.ADAPTER and, for the map, to a map adapter over INT32 keys and
 * TokenHighlight.ADAPTER values, so encoding, decoding and redaction recurse down to Range.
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
import java.util.Map;

import okio.ByteString;

public final class TextHighlight extends Message<TextHighlight, TextHighlight.Builder> {
  public static final ProtoAdapter<TextHighlight> ADAPTER = new ProtoAdapter_TextHighlight();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_RENDERED_HTML = "";

  /**
   * Tagged token ranges.
   */
  @WireField(
      tag = 1,
      adapter = "lq.TaggedRanges#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<TaggedRanges> tagged_token_ranges;

  /**
   * Optional per-token highlight details, keyed by an integer index.
   */
  @WireField(
      tag = 2,
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
      adapter = "lq.TokenHighlight#ADAPTER"
  )
  public final Map<Integer, TokenHighlight> per_token_highlight;

  /**
   * Optional markup string under tag 3; null means absent and is skipped both when encoding and
   * when printing.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rendered_html;

  public TextHighlight(List<TaggedRanges> tagged_token_ranges,
      Map<Integer, TokenHighlight> per_token_highlight, String rendered_html) {
    this(tagged_token_ranges, per_token_highlight, rendered_html, ByteString.EMPTY);
  }

  public TextHighlight(List<TaggedRanges> tagged_token_ranges,
      Map<Integer, TokenHighlight> per_token_highlight, String rendered_html,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.tagged_token_ranges = Internal.immutableCopyOf("tagged_token_ranges", tagged_token_ranges);
    // Like the list, the map is expected non-null, since equals, hashCode and toString use it
    // without a null check.
    this.per_token_highlight = Internal.immutableCopyOf("per_token_highlight", per_token_highlight);
    this.rendered_html = rendered_html;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Builders get mutable copies of both collections so redact can change their entries in place.
    builder.tagged_token_ranges = Internal.copyOf(tagged_token_ranges);
    builder.per_token_highlight = Internal.copyOf(per_token_highlight);
    builder.rendered_html = rendered_html;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TextHighlight)) return false;
    TextHighlight o = (TextHighlight) other;
    // Collections compare by content, so list order matters while map insertion order does not;
    // unknown fields must match as well.
    return unknownFields().equals(o.unknownFields())
        && tagged_token_ranges.equals(o.tagged_token_ranges)
        && per_token_highlight.equals(o.per_token_highlight)
        && Internal.equals(rendered_html, o.rendered_html);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + tagged_token_ranges.hashCode();
      result = result * 37 + per_token_highlight.hashCode();
      result = result * 37 + (rendered_html != null ? rendered_html.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Empty collections and a null string are left out, so with all three absent the output is
    // "TextHighlight{}".
    if (!tagged_token_ranges.isEmpty())
      builder.append(", tagged_token_ranges=").append(tagged_token_ranges);
    if (!per_token_highlight.isEmpty())
      builder.append(", per_token_highlight=").append(per_token_highlight);
    if (rendered_html != null) builder.append(", rendered_html=").append(rendered_html);
    return builder.replace(0, 2, "TextHighlight{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<TextHighlight, Builder> {
    public List<TaggedRanges> tagged_token_ranges;

    public Map<Integer, TokenHighlight> per_token_highlight;

    public String rendered_html;

    public Builder() {
      tagged_token_ranges = Internal.newMutableList();
      per_token_highlight = Internal.newMutableMap();
    }

    /**
     * Tagged token ranges.
     */
    public Builder tagged_token_ranges(List<TaggedRanges> tagged_token_ranges) {
      Internal.checkElementsNotNull(tagged_token_ranges);
      this.tagged_token_ranges = tagged_token_ranges;
      return this;
    }

    /**
     * Optional per-token highlight details, keyed by an integer index.
     */
    public Builder per_token_highlight(Map<Integer, TokenHighlight> per_token_highlight) {
      // Rejects null entries but keeps the caller's map itself rather than a copy.
      Internal.checkElementsNotNull(per_token_highlight);
      this.per_token_highlight = per_token_highlight;
      return this;
    }

    /**
     * Accepts null, which leaves the field absent.
     */
    public Builder rendered_html(String rendered_html) {
      this.rendered_html = rendered_html;
      return this;
    }

    @Override
    public TextHighlight build() {
      return new TextHighlight(tagged_token_ranges, per_token_highlight, rendered_html,
          super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TextHighlight extends ProtoAdapter<TextHighlight> {
    /**
     * Built once per adapter and reused; each map entry is written as its own tag-2 record holding
     * a key and a value.
     */
    private final ProtoAdapter<Map<Integer, TokenHighlight>> perTokenHighlightAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, TokenHighlight.ADAPTER);

    ProtoAdapter_TextHighlight() {
      super(FieldEncoding.LENGTH_DELIMITED, TextHighlight.class);
    }

    @Override
    public int encodedSize(TextHighlight value) {
      // Each part must equal what encode writes for the same field, or the length prefixes of
      // enclosing messages would be wrong.
      return TaggedRanges.ADAPTER.asRepeated().encodedSizeWithTag(1, value.tagged_token_ranges)
          + perTokenHighlightAdapter.encodedSizeWithTag(2, value.per_token_highlight)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.rendered_html)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TextHighlight value) throws IOException {
      TaggedRanges.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.tagged_token_ranges);
      perTokenHighlightAdapter.encodeWithTag(writer, 2, value.per_token_highlight);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.rendered_html);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TextHighlight decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record appends one TaggedRanges, keeping input order.
          case 1: builder.tagged_token_ranges.add(TaggedRanges.ADAPTER.decode(reader)); break;
          // Each tag-2 record decodes to a small map that is merged in. If the same key arrives
          // twice, the later value replaces the earlier one: entries (4, A) then (4, B) leave only
          // 4 mapped to B.
          case 2: builder.per_token_highlight.putAll(perTokenHighlightAdapter.decode(reader)); break;
          // A repeated tag 3 keeps only the last string.
          case 3: builder.rendered_html(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TextHighlight redact(TextHighlight value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.tagged_token_ranges, TaggedRanges.ADAPTER);
      // Redacts every map value with TokenHighlight.ADAPTER, which in turn redacts its nested
      // TaggedRanges and Range values; keys are kept.
      Internal.redactElements(builder.per_token_highlight, TokenHighlight.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
