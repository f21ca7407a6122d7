/*
 * Wraps a single optional int32, ref_index under tag 1, as an immutable protobuf message with a
 * Builder and a nested adapter. Decoding reads tag 1 into the builder and keeps any other tag as
 * unknown bytes, which encode() writes back after ref_index. Equality, hashing and toString all
 * cover only ref_index and those unknown bytes.
 */
package algorithm.speech;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class ChooseAndReadMeta extends Message<ChooseAndReadMeta, ChooseAndReadMeta.Builder> {
  public static final ProtoAdapter<ChooseAndReadMeta> ADAPTER = new ProtoAdapter_ChooseAndReadMeta();

  private static final long serialVersionUID = 0L;

  /**
   * Decode leaves ref_index null when tag 1 is absent, so within this class null and 0 stay
   * distinct; this constant names the zero value.
   */
  public static final Integer DEFAULT_REF_INDEX = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer ref_index;

  public ChooseAndReadMeta(Integer ref_index) {
    this(ref_index, ByteString.EMPTY);
  }

  public ChooseAndReadMeta(Integer ref_index, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ref_index = ref_index;
  }

  @Override
  public Builder newBuilder() {
    // Copies ref_index and the unknown bytes into a fresh builder; the message itself is never
    // changed.
    Builder builder = new Builder();
    builder.ref_index = ref_index;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChooseAndReadMeta)) return false;
    ChooseAndReadMeta o = (ChooseAndReadMeta) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(ref_index, o.ref_index);
  }

  @Override
  public int hashCode() {
    // Cached in Message's hashCode field, where 0 means not yet computed. With unknown bytes
    // hashing to u and ref_index 7, the result is u*37 + 7.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ref_index != null ? ref_index.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ref_index != null) builder.append(", ref_index=").append(ref_index);
    // With ref_index 3 the builder holds ", ref_index=3", and the replace yields
    // "ChooseAndReadMeta{ref_index=3}"; with ref_index null it yields "ChooseAndReadMeta{}".
    return builder.replace(0, 2, "ChooseAndReadMeta{").append('}').toString();
  }

  private static final class ProtoAdapter_ChooseAndReadMeta extends ProtoAdapter<ChooseAndReadMeta> {
    ProtoAdapter_ChooseAndReadMeta() {
      super(FieldEncoding.LENGTH_DELIMITED, ChooseAndReadMeta.class);
    }

    @Override
    public int encodedSize(ChooseAndReadMeta value) {
      // Must add up the same bytes that encode() writes, since an enclosing message uses this size
      // as the length prefix.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.ref_index)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChooseAndReadMeta value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.ref_index);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChooseAndReadMeta decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // A repeated tag 1 overwrites the earlier value, so the last one in the stream wins.
            builder.ref_index(ProtoAdapter.INT32.decode(reader));
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ChooseAndReadMeta redact(ChooseAndReadMeta value) {
      // ref_index is kept as is; only the unknown bytes are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ChooseAndReadMeta, Builder> {
    public Integer ref_index;

    public Builder() {
    }

    public Builder ref_index(Integer ref_index) {
      this.ref_index = ref_index;
      return this;
    }

    @Override
    public ChooseAndReadMeta build() {
      return new ChooseAndReadMeta(ref_index, super.buildUnknownFields());
    }
  }
}
