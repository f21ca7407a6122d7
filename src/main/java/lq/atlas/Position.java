/*
 * Carries a start and an end value as an immutable Wire protobuf message, both 32-bit integers
 * that may be null when absent. The nested Builder and the private adapter work as they do for the
 * other messages here, with tag 1 for start, tag 2 for end, and the retained unknown bytes written
 * after them. Nothing here requires start to be at most end or either value to be non-negative.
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

public final class Position extends Message<Position, Position.Builder> {
  public static final ProtoAdapter<Position> ADAPTER = new ProtoAdapter_Position();

  private static final long serialVersionUID = 0L;

  /**
   * Both defaults are 0, but a missing field decodes to null, not to these constants.
   */
  public static final Integer DEFAULT_START = 0;

  public static final Integer DEFAULT_END = 0;

  /**
   * 起始位置
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 1
  )
  public final Integer start;

  /**
   * 結束位置
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 2
  )
  public final Integer end;

  public Position(Integer start, Integer end) {
    this(start, end, ByteString.EMPTY);
  }

  /**
   * Stores both values unchecked; either may be null, and unknownFields keeps raw bytes that
   * encode appends after the two fields.
   */
  public Position(Integer start, Integer end, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.start = start;
    this.end = end;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.start = start;
    builder.end = end;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Position)) return false;
    Position o = (Position) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(start, o.start)
        && Internal.equals(end, o.end);
  }

  @Override
  public int hashCode() {
    // The value is cached in the inherited field, with 0 meaning not yet computed; for
    // unknown-bytes hash u, start 1 and end 2 give (u*37+1)*37+2.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (start != null ? start.hashCode() : 0);
      result = result * 37 + (end != null ? end.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (start != null) builder.append(", start=").append(start);
    if (end != null) builder.append(", end=").append(end);
    // Each present field adds a leading ", " that the first two characters are replaced over, so
    // start 3 and end 5 print as "Position{start=3, end=5}", and two nulls print as "Position{}".
    return builder.replace(0, 2, "Position{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Position, Builder> {
    public Integer start;

    public Integer end;

    public Builder() {
    }

    /**
     * 起始位置
     */
    public Builder start(Integer start) {
      this.start = start;
      return this;
    }

    /**
     * 結束位置
     */
    public Builder end(Integer end) {
      this.end = end;
      return this;
    }

    @Override
    public Position build() {
      return new Position(start, end, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Position extends ProtoAdapter<Position> {
    ProtoAdapter_Position() {
      super(FieldEncoding.LENGTH_DELIMITED, Position.class);
    }

    @Override
    public int encodedSize(Position value) {
      // This has to match encode byte for byte; a null field adds 0, and a negative int32 is
      // written as a ten-byte varint under protobuf rules.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.start)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.end)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Position value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.start);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.end);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Position decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tag 1 sets start and tag 2 sets end, with a later repeat overwriting an earlier one; any
      // other tag is buffered by the reader and returned as unknown fields after the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.start(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.end(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Position redact(Position value) {
      // Copies start and end and drops only the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
