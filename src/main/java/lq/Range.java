/*
 * Holds one span as two optional 32-bit integers and converts it to and from protobuf bytes with
 * Wire. Instances are immutable, so edits go through newBuilder: its Builder takes the fields and
 * the unknown field bytes and then builds a fresh Range. ADAPTER writes begin and end under tags 1
 * and 2, followed by any unrecognized bytes kept from decoding.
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

import okio.ByteString;

/**
 * Range to which a highlight applies in an associated string.
 */
public final class Range extends Message<Range, Range.Builder> {
  public static final ProtoAdapter<Range> ADAPTER = new ProtoAdapter_Range();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_BEGIN = 0;

  public static final Integer DEFAULT_END = 0;

  /**
   * Start of the range.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer begin;

  /**
   * End of the range.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer end;

  public Range(Integer begin, Integer end) {
    this(begin, end, ByteString.EMPTY);
  }

  public Range(Integer begin, Integer end, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.begin = begin;
    this.end = end;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.begin = begin;
    builder.end = end;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Range)) return false;
    Range o = (Range) other;
    // Unknown field bytes count toward equality, so two ranges with equal begin and end but
    // different unrecognized fields still compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(begin, o.begin)
        && Internal.equals(end, o.end);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed; a hash that
    // really is 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (begin != null ? begin.hashCode() : 0);
      result = result * 37 + (end != null ? end.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (begin != null) builder.append(", begin=").append(begin);
    if (end != null) builder.append(", end=").append(end);
    // Each present field adds a leading ", ", and this replace swaps it for the type name: begin 3
    // and end 7 give "Range{begin=3, end=7}". With both fields null the buffer is empty and the
    // result is "Range{}".
    return builder.replace(0, 2, "Range{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Range, Builder> {
    public Integer begin;

    public Integer end;

    public Builder() {
    }

    /**
     * Start of the range.
     */
    public Builder begin(Integer begin) {
      this.begin = begin;
      return this;
    }

    /**
     * End of the range.
     */
    public Builder end(Integer end) {
      this.end = end;
      return this;
    }

    @Override
    public Range build() {
      return new Range(begin, end, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Range extends ProtoAdapter<Range> {
    ProtoAdapter_Range() {
      super(FieldEncoding.LENGTH_DELIMITED, Range.class);
    }

    @Override
    public int encodedSize(Range value) {
      // Must match the bytes encode writes, because a nested message is prefixed with this length;
      // a null field adds 0.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.begin)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.end)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Range value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.begin);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.end);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Range decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. If a tag appears twice, the later
      // value overwrites the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.begin(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.end(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Consumes an unrecognized field so reading can continue; its bytes are handed back by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Range redact(Range value) {
      // No field is marked redacted, so redaction only drops the unknown fields and keeps begin
      // and end.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
