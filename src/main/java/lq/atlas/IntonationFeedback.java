/*
 * Defines an immutable Wire protobuf message holding a float height and a nested IntonationHow
 * message, with a Builder for construction and a ProtoAdapter for encoding and decoding. The
 * adapter writes tag 1 as a fixed 32-bit float and delegates tag 2 to IntonationHow.ADAPTER. That
 * adapter handles the nested length prefix and the nested message's unknown enum numbers. Unknown
 * tags are kept through decoding and count in equality and hashing; redaction removes them,
 * including those inside the nested message.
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

public final class IntonationFeedback extends Message<IntonationFeedback, IntonationFeedback.Builder> {
  public static final ProtoAdapter<IntonationFeedback> ADAPTER = new ProtoAdapter_IntonationFeedback();

  private static final long serialVersionUID = 0L;

  /**
   * The default is 0, but the builder does not fill it in, so an absent height stays null rather
   * than 0.
   */
  public static final Float DEFAULT_HEIGHT = 0F;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float height;

  /**
   * Encoded as a length-delimited submessage under tag 2; null means absent.
   */
  @WireField(
      tag = 2,
      adapter = "lq.atlas.IntonationHow#ADAPTER"
  )
  public final IntonationHow type;

  public IntonationFeedback(Float height, IntonationHow type) {
    this(height, type, ByteString.EMPTY);
  }

  public IntonationFeedback(Float height, IntonationHow type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.height = height;
    this.type = type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.height = height;
    builder.type = type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof IntonationFeedback)) return false;
    IntonationFeedback o = (IntonationFeedback) other;
    // Float equality compares bit patterns, so heights of 0.0f and -0.0f make two messages
    // unequal, and NaN heights compare equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(height, o.height)
        && Internal.equals(type, o.type);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Float.hashCode also works on the bit pattern, which keeps hashing consistent with the
      // equality check above.
      result = result * 37 + (height != null ? height.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (height != null) builder.append(", height=").append(height);
    if (type != null) builder.append(", type=").append(type);
    return builder.replace(0, 2, "IntonationFeedback{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<IntonationFeedback, Builder> {
    public Float height;

    public IntonationHow type;

    public Builder() {
    }

    public Builder height(Float height) {
      this.height = height;
      return this;
    }

    public Builder type(IntonationHow type) {
      this.type = type;
      return this;
    }

    @Override
    public IntonationFeedback build() {
      return new IntonationFeedback(height, type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_IntonationFeedback extends ProtoAdapter<IntonationFeedback> {
    public ProtoAdapter_IntonationFeedback() {
      super(FieldEncoding.LENGTH_DELIMITED, IntonationFeedback.class);
    }

    @Override
    public int encodedSize(IntonationFeedback value) {
      // A set height costs one tag byte plus four fixed bytes, so height 1.5 adds 5. The nested
      // size already includes that message's varint length prefix.
      return ProtoAdapter.FLOAT.encodedSizeWithTag(1, value.height)
          + IntonationHow.ADAPTER.encodedSizeWithTag(2, value.type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, IntonationFeedback value) throws IOException {
      ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.height);
      IntonationHow.ADAPTER.encodeWithTag(writer, 2, value.type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public IntonationFeedback decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.height(ProtoAdapter.FLOAT.decode(reader)); break;
          // This case has no catch because unknown How numbers are caught inside IntonationHow's
          // own decode. The nested message arrives with those numbers kept as its unknown fields.
          case 2: builder.type(IntonationHow.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public IntonationFeedback redact(IntonationFeedback value) {
      Builder builder = value.newBuilder();
      // The nested message is redacted through its own adapter, which strips its unknown fields;
      // height is kept as it is.
      if (builder.type != null) builder.type = IntonationHow.ADAPTER.redact(builder.type);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
