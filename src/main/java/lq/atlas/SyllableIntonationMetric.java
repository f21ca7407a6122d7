/*
 * Defines an immutable Wire protobuf message that pairs a float average pitch (tag 1) with a
 * nested IntonationHow value (tag 2). The Builder gathers values, and build() freezes them with
 * any unknown fields. The private adapter writes both fields and then the unknown bytes. decode
 * reads tags in any order and keeps unmodelled tags so they survive re-encoding.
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

/**
 * 音节或字的声调度量
 */
public final class SyllableIntonationMetric extends Message<SyllableIntonationMetric, SyllableIntonationMetric.Builder> {
  public static final ProtoAdapter<SyllableIntonationMetric> ADAPTER = new ProtoAdapter_SyllableIntonationMetric();

  private static final long serialVersionUID = 0L;

  /**
   * Schema default that the constructor does not apply, so a height missing from the input decodes
   * as null, not 0.0f.
   */
  public static final Float DEFAULT_HEIGHT = 0.0f;

  /**
   * 平均音高
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
      tag = 1
  )
  public final Float height;

  /**
   * Decoded, encoded and redacted only through IntonationHow's own adapter.
   */
  @WireField(
      adapter = "lq.atlas.IntonationHow#ADAPTER",
      tag = 2
  )
  public final IntonationHow how;

  public SyllableIntonationMetric(Float height, IntonationHow how) {
    this(height, how, ByteString.EMPTY);
  }

  public SyllableIntonationMetric(Float height, IntonationHow how, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.height = height;
    this.how = how;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.height = height;
    builder.how = how;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * The retained unknown bytes are part of the comparison, just like height and how.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SyllableIntonationMetric)) return false;
    SyllableIntonationMetric o = (SyllableIntonationMetric) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(height, o.height)
        && Internal.equals(how, o.how);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Float.hashCode works on the float's bit pattern, so 0.0f and -0.0f give different hashes.
      result = result * 37 + (height != null ? height.hashCode() : 0);
      result = result * 37 + (how != null ? how.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (height != null) builder.append(", height=").append(height);
    if (how != null) builder.append(", how=").append(how);
    return builder.replace(0, 2, "SyllableIntonationMetric{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SyllableIntonationMetric, Builder> {
    public Float height;

    public IntonationHow how;

    public Builder() {
    }

    /**
     * 平均音高
     */
    public Builder height(Float height) {
      this.height = height;
      return this;
    }

    public Builder how(IntonationHow how) {
      this.how = how;
      return this;
    }

    @Override
    public SyllableIntonationMetric build() {
      return new SyllableIntonationMetric(height, how, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SyllableIntonationMetric extends ProtoAdapter<SyllableIntonationMetric> {
    ProtoAdapter_SyllableIntonationMetric() {
      super(FieldEncoding.LENGTH_DELIMITED, SyllableIntonationMetric.class);
    }

    @Override
    public int encodedSize(SyllableIntonationMetric value) {
      // Worked size: height 1.5f alone costs 5 bytes, which is one key byte (tag 1, fixed32 wire
      // type) plus four data bytes. A null field adds nothing.
      return ProtoAdapter.FLOAT.encodedSizeWithTag(1, value.height)
          + IntonationHow.ADAPTER.encodedSizeWithTag(2, value.how)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SyllableIntonationMetric value) throws IOException {
      // Writes height, then how, then the retained unknown bytes unchanged. encodedSize must count
      // exactly these parts.
      ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.height);
      IntonationHow.ADAPTER.encodeWithTag(writer, 2, value.how);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SyllableIntonationMetric decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1. Repeated tags overwrite the earlier value, so the
      // last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.height(ProtoAdapter.FLOAT.decode(reader)); break;
          case 2: builder.how(IntonationHow.ADAPTER.decode(reader)); break;
          default: {
            // Unmodelled tags are gathered by the reader and attached to the builder after the
            // loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SyllableIntonationMetric redact(SyllableIntonationMetric value) {
      // Keeps height as it is, redacts how through its adapter and drops the unknown bytes.
      Builder builder = value.newBuilder();
      if (builder.how != null) builder.how = IntonationHow.ADAPTER.redact(builder.how);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
