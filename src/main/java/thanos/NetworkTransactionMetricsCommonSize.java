/*
 * Holds three byte counts (header, body and total) as an immutable Wire protobuf message, each
 * under an unsigned 64-bit tag from 1 to 3. A nested Builder gathers the values, and build() hands
 * them, together with any unrecognised fields, to the full constructor. The nested adapter sizes,
 * encodes and decodes by walking the same three tags. newBuilder() copies a message back into a
 * Builder, so a value can be changed and rebuilt.
 */
package thanos;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class NetworkTransactionMetricsCommonSize extends Message<NetworkTransactionMetricsCommonSize, NetworkTransactionMetricsCommonSize.Builder> {
  /**
   * Shared codec instance that both constructors pass to the Message base.
   */
  public static final ProtoAdapter<NetworkTransactionMetricsCommonSize> ADAPTER = new ProtoAdapter_NetworkTransactionMetricsCommonSize();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not filled in by the constructor or Builder: an absent length stays null
   * and is left out when encoded.
   */
  public static final Long DEFAULT_HEADER_LENGTH = 0L;

  public static final Long DEFAULT_BODY_LENGTH = 0L;

  public static final Long DEFAULT_TOTAL_LENGTH = 0L;

  /**
   * The length of the header
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long header_length;

  /**
   * The length of the body
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long body_length;

  /**
   * Tag 3 is stored exactly as given; nothing in this class computes it from, or checks it
   * against, header_length plus body_length.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long total_length;

  public NetworkTransactionMetricsCommonSize(Long header_length, Long body_length, Long total_length) {
    // Uses an empty unknown-field buffer for values built in code.
    this(header_length, body_length, total_length, ByteString.EMPTY);
  }

  public NetworkTransactionMetricsCommonSize(Long header_length, Long body_length, Long total_length, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.header_length = header_length;
    this.body_length = body_length;
    this.total_length = total_length;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.header_length = header_length;
    builder.body_length = body_length;
    builder.total_length = total_length;
    // Copies unrecognised bytes into the builder so they survive a rebuild.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NetworkTransactionMetricsCommonSize)) return false;
    NetworkTransactionMetricsCommonSize o = (NetworkTransactionMetricsCommonSize) other;
    // Unrecognised bytes count toward equality, and Internal.equals treats two nulls as a match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(header_length, o.header_length)
        && Internal.equals(body_length, o.body_length)
        && Internal.equals(total_length, o.total_length);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed. If
    // the unknown fields hash to 1 and header_length is 3L, the second step gives 1*37+3 = 40;
    // each null length adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (header_length != null ? header_length.hashCode() : 0);
      result = result * 37 + (body_length != null ? body_length.hashCode() : 0);
      result = result * 37 + (total_length != null ? total_length.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (header_length != null) builder.append(", header_length=").append(header_length);
    if (body_length != null) builder.append(", body_length=").append(body_length);
    if (total_length != null) builder.append(", total_length=").append(total_length);
    // The leading ", " from the first present field is swapped for the prefix, so body_length 10
    // alone gives "NetworkTransactionMetricsCommonSize{body_length=10}", and no fields gives
    // "NetworkTransactionMetricsCommonSize{}".
    return builder.replace(0, 2, "NetworkTransactionMetricsCommonSize{").append('}').toString();
  }

  private static final class ProtoAdapter_NetworkTransactionMetricsCommonSize extends ProtoAdapter<NetworkTransactionMetricsCommonSize> {
    public ProtoAdapter_NetworkTransactionMetricsCommonSize() {
      super(FieldEncoding.LENGTH_DELIMITED, NetworkTransactionMetricsCommonSize.class);
    }

    @Override
    public int encodedSize(NetworkTransactionMetricsCommonSize value) {
      // This must match encode. Null lengths add nothing, and UINT64 treats the Long as unsigned,
      // so a negative value takes the full ten-byte varint.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.header_length)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.body_length)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.total_length)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NetworkTransactionMetricsCommonSize value) throws IOException {
      // UINT64 writes the Long's 64 bits as an unsigned varint, so a length of 2^63 or more is
      // carried as a negative Long; for example, 2^63 travels as Long.MIN_VALUE.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.header_length);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.body_length);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.total_length);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NetworkTransactionMetricsCommonSize decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage must pair around the loop, so the reader stops at the end of
      // this nested message.
      long token = reader.beginMessage();
      // A tag seen twice keeps its last value; tags other than 1 to 3 fall to default and are kept
      // as unknown fields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.header_length(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.body_length(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.total_length(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public NetworkTransactionMetricsCommonSize redact(NetworkTransactionMetricsCommonSize value) {
      Builder builder = value.newBuilder();
      // None of the three lengths is redacted; only unrecognised fields are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * The public fields may be assigned directly or through the chained setters, and none of them is
   * validated.
   */
  public static final class Builder extends Message.Builder<NetworkTransactionMetricsCommonSize, Builder> {
    public Long header_length;

    public Long body_length;

    public Long total_length;

    public Builder() {
    }

    /**
     * The length of the header
     */
    public Builder header_length(Long header_length) {
      this.header_length = header_length;
      return this;
    }

    /**
     * The length of the body
     */
    public Builder body_length(Long body_length) {
      this.body_length = body_length;
      return this;
    }

    public Builder total_length(Long total_length) {
      this.total_length = total_length;
      return this;
    }

    @Override
    public NetworkTransactionMetricsCommonSize build() {
      // Folds fields added through addUnknownField or addUnknownFields into the new message's
      // unknown bytes.
      return new NetworkTransactionMetricsCommonSize(header_length, body_length, total_length, super.buildUnknownFields());
    }
  }
}
