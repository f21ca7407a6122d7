/*
 * Defines an immutable protobuf message holding a response's size data, status code, error
 * category, error code and trace id, together with its wire codec and mutable builder. Decoding
 * runs through the adapter, which fills a Builder tag by tag and then calls build(). Encoding runs
 * the other way: the adapter reads the final fields and writes them in tag order. Bytes under tags
 * the decoder does not know, and enum numbers it cannot map, are kept as unknown fields. Those
 * fields are written back on encode, so a decode/encode round trip does not lose data.
 */
package thanos;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class NetworkTransactionMetricsResponse extends Message<NetworkTransactionMetricsResponse, NetworkTransactionMetricsResponse.Builder> {
  /**
   * The single codec instance. Every constructor hands it to the Message superclass, and the
   * wire-level work in this class goes through it.
   */
  public static final ProtoAdapter<NetworkTransactionMetricsResponse> ADAPTER = new ProtoAdapter_NetworkTransactionMetricsResponse();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied anywhere in this class. build() passes unset builder fields
   * through as null, so readers must handle null rather than expect these values.
   */
  public static final Integer DEFAULT_STATUS_CODE = 0;

  public static final ErrorType DEFAULT_ERROR_TYPE = ErrorType.NONE;

  public static final String DEFAULT_ERROR_CODE = "";

  public static final String DEFAULT_X_B3_TRACE_ID = "";

  @WireField(
      tag = 1,
      adapter = "thanos.NetworkTransactionMetricsCommonSize#ADAPTER"
  )
  public final NetworkTransactionMetricsCommonSize common_size;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer status_code;

  /**
   * This is null both when tag 3 was absent and when its number had no matching ErrorType
   * constant. In the second case the raw number is kept in unknownFields.
   */
  @WireField(
      tag = 3,
      adapter = "thanos.NetworkTransactionMetricsResponse$ErrorType#ADAPTER"
  )
  public final ErrorType error_type;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String error_code;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String x_b3_trace_id;

  public NetworkTransactionMetricsResponse(NetworkTransactionMetricsCommonSize common_size, Integer status_code, ErrorType error_type, String error_code, String x_b3_trace_id) {
    this(common_size, status_code, error_type, error_code, x_b3_trace_id, ByteString.EMPTY);
  }

  /**
   * unknownFields holds raw protobuf bytes for tags this class does not model. ByteString.EMPTY
   * means there are none.
   */
  public NetworkTransactionMetricsResponse(NetworkTransactionMetricsCommonSize common_size, Integer status_code, ErrorType error_type, String error_code, String x_b3_trace_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.common_size = common_size;
    this.status_code = status_code;
    this.error_type = error_type;
    this.error_code = error_code;
    this.x_b3_trace_id = x_b3_trace_id;
  }

  @Override
  @SuppressWarnings({"unchecked", "deprecation"})
  public Builder newBuilder() {
    // Copying the unknown fields as well means newBuilder().build() yields a message equal to this
    // one.
    Builder builder = new Builder();
    builder.common_size = common_size;
    builder.status_code = status_code;
    builder.error_type = error_type;
    builder.error_code = error_code;
    builder.x_b3_trace_id = x_b3_trace_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NetworkTransactionMetricsResponse)) return false;
    NetworkTransactionMetricsResponse o = (NetworkTransactionMetricsResponse) other;
    // Unknown fields take part in equality. Two messages with identical known fields but different
    // unrecognised bytes are therefore not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(common_size, o.common_size)
        && Internal.equals(status_code, o.status_code)
        && Internal.equals(error_type, o.error_type)
        && Internal.equals(error_code, o.error_code)
        && Internal.equals(x_b3_trace_id, o.x_b3_trace_id);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed. If
    // the real hash happens to be 0, it is recomputed on every call. Each field folds in as
    // result*37 + fieldHash, and a null field counts as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (common_size != null ? common_size.hashCode() : 0);
      result = result * 37 + (status_code != null ? status_code.hashCode() : 0);
      result = result * 37 + (error_type != null ? error_type.hashCode() : 0);
      result = result * 37 + (error_code != null ? error_code.hashCode() : 0);
      result = result * 37 + (x_b3_trace_id != null ? x_b3_trace_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (common_size != null) builder.append(", common_size=").append(common_size);
    if (status_code != null) builder.append(", status_code=").append(status_code);
    if (error_type != null) builder.append(", error_type=").append(error_type);
    if (error_code != null) builder.append(", error_code=").append(error_code);
    if (x_b3_trace_id != null) builder.append(", x_b3_trace_id=").append(x_b3_trace_id);
    // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first of these for
    // the class name. For example, ", status_code=200" becomes
    // "NetworkTransactionMetricsResponse{status_code=200}". When all fields are null it yields
    // "NetworkTransactionMetricsResponse{}".
    return builder.replace(0, 2, "NetworkTransactionMetricsResponse{").append('}').toString();
  }

  /**
   * The number passed to each constant is what goes on the wire, so changing one breaks
   * compatibility with data that is already encoded.
   */
  public enum ErrorType implements WireEnum {
    NONE(0),

    NETWORK(1),

    HTTP(2),

    CANCEL(3);

    public static final ProtoAdapter<ErrorType> ADAPTER = new ProtoAdapter_ErrorType();

    private final int value;

    private ErrorType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static ErrorType fromValue(int value) {
      // Numbers outside 0 to 3 map to null instead of throwing. The adapter below relies on this
      // to detect unknown constants.
      switch (value) {
        case 0: return NONE;
        case 1: return NETWORK;
        case 2: return HTTP;
        case 3: return CANCEL;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_ErrorType extends EnumAdapter<ErrorType> {
      ProtoAdapter_ErrorType() {
        super(ErrorType.class);
      }

      @Override
      protected ErrorType fromValue(int value) {
        // A null from here makes EnumAdapter raise EnumConstantNotFoundException during decode.
        // The message decoder catches that exception.
        return ErrorType.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_NetworkTransactionMetricsResponse extends ProtoAdapter<NetworkTransactionMetricsResponse> {
    ProtoAdapter_NetworkTransactionMetricsResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, NetworkTransactionMetricsResponse.class);
    }

    @Override
    public int encodedSize(NetworkTransactionMetricsResponse value) {
      // The size must match exactly what encode() writes, field for field, so any field added to
      // one method must be added to the other. Null fields contribute zero bytes.
      return NetworkTransactionMetricsCommonSize.ADAPTER.encodedSizeWithTag(1, value.common_size)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.status_code)
          + ErrorType.ADAPTER.encodedSizeWithTag(3, value.error_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.error_code)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.x_b3_trace_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NetworkTransactionMetricsResponse value) throws IOException {
      // Fields are written in ascending tag order, and Wire skips null values. The preserved
      // unknown bytes are appended last, unchanged.
      NetworkTransactionMetricsCommonSize.ADAPTER.encodeWithTag(writer, 1, value.common_size);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.status_code);
      ErrorType.ADAPTER.encodeWithTag(writer, 3, value.error_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.error_code);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.x_b3_trace_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NetworkTransactionMetricsResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's length-delimited region. endMessage(token) has to close the
      // same region after the loop.
      long token = reader.beginMessage();
      // nextTag() returns -1 once the bytes of this message are used up. If a tag appears more
      // than once, the later value overwrites the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.common_size(NetworkTransactionMetricsCommonSize.ADAPTER.decode(reader)); break;
          case 2: builder.status_code(ProtoAdapter.INT32.decode(reader)); break;
          case 3: {
            try {
              builder.error_type(ErrorType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised enum number, such as 7, leaves error_type null. It is stored as a
              // varint under tag 3 so that re-encoding reproduces it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.error_code(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.x_b3_trace_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Fields with tags other than 1 to 5 are read with the encoding the reader reports and
            // kept verbatim as unknown fields.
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
    public NetworkTransactionMetricsResponse redact(NetworkTransactionMetricsResponse value) {
      Builder builder = value.newBuilder();
      // Only the nested message is redacted, through its own adapter, and the other fields are
      // kept. Unknown fields are dropped because their content cannot be inspected.
      if (builder.common_size != null) builder.common_size = NetworkTransactionMetricsCommonSize.ADAPTER.redact(builder.common_size);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<NetworkTransactionMetricsResponse, Builder> {
    public NetworkTransactionMetricsCommonSize common_size;

    public Integer status_code;

    public ErrorType error_type;

    public String error_code;

    public String x_b3_trace_id;

    public Builder() {
    }

    public Builder common_size(NetworkTransactionMetricsCommonSize common_size) {
      this.common_size = common_size;
      return this;
    }

    public Builder status_code(Integer status_code) {
      this.status_code = status_code;
      return this;
    }

    public Builder error_type(ErrorType error_type) {
      this.error_type = error_type;
      return this;
    }

    public Builder error_code(String error_code) {
      this.error_code = error_code;
      return this;
    }

    public Builder x_b3_trace_id(String x_b3_trace_id) {
      this.x_b3_trace_id = x_b3_trace_id;
      return this;
    }

    @Override
    public NetworkTransactionMetricsResponse build() {
      // No validation happens here: any field may be null. The unknown fields gathered through
      // addUnknownField become the message's raw extra bytes.
      return new NetworkTransactionMetricsResponse(common_size, status_code, error_type, error_code, x_b3_trace_id, super.buildUnknownFields());
    }
  }
}
