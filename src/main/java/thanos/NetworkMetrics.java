/*
 * Holds timing, redirect and transaction metrics for one request as an immutable Wire protobuf
 * message. A nested Builder collects the values, and a nested adapter reads and writes the binary
 * form. Decoding feeds each tag into a Builder, then build() passes the collected values plus any
 * unrecognised fields to the full constructor. newBuilder() goes the other way, so a message can
 * be copied, changed and rebuilt. The repeated field hands element encoding to
 * NetworkTransactionMetrics.ADAPTER, while tags 2 to 5 use Wire's INT64, INT32 and BOOL adapters,
 * and unknown fields stay with the message so re-encoding keeps them.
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
import java.util.List;

import okio.ByteString;

public final class NetworkMetrics extends Message<NetworkMetrics, NetworkMetrics.Builder> {
  /**
   * Shared codec instance that every constructor passes to the Message base; encoding and decoding
   * of this type go through it.
   */
  public static final ProtoAdapter<NetworkMetrics> ADAPTER = new ProtoAdapter_NetworkMetrics();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied by the constructor or Builder here: a field left unset stays
   * null and is skipped on encode, so readers must substitute these values themselves.
   */
  public static final Long DEFAULT_REQUEST_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_REQUEST_END_TIMESTAMP_USEC = 0L;

  public static final Integer DEFAULT_REDIRECT_COUNT = 0;

  public static final Boolean DEFAULT_APP_ON_BACKGROUND = false;

  /**
   * The transactions that occurred during this request.
   */
  @WireField(
      tag = 1,
      adapter = "thanos.NetworkTransactionMetrics#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<NetworkTransactionMetrics> network_transaction_metrics;

  /**
   * When the request was started
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long request_start_timestamp_usec;

  /**
   * When the request ended
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long request_end_timestamp_usec;

  /**
   * The number of redirects that the request encountered.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer redirect_count;

  /**
   * Tag 5 boolean; null means never set, which encode skips and toString omits, and that is
   * distinct from an explicit false.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean app_on_background;

  /**
   * Form for messages built in code: it supplies an empty unknown-field buffer, so encoding writes
   * only the five known fields.
   */
  public NetworkMetrics(List<NetworkTransactionMetrics> network_transaction_metrics, Long request_start_timestamp_usec, Long request_end_timestamp_usec, Integer redirect_count, Boolean app_on_background) {
    this(network_transaction_metrics, request_start_timestamp_usec, request_end_timestamp_usec, redirect_count, app_on_background, ByteString.EMPTY);
  }

  public NetworkMetrics(List<NetworkTransactionMetrics> network_transaction_metrics, Long request_start_timestamp_usec, Long request_end_timestamp_usec, Integer redirect_count, Boolean app_on_background, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Storing an immutable copy means later changes to the caller's or builder's list do not reach
    // this message.
    this.network_transaction_metrics = Internal.immutableCopyOf("network_transaction_metrics", network_transaction_metrics);
    this.request_start_timestamp_usec = request_start_timestamp_usec;
    this.request_end_timestamp_usec = request_end_timestamp_usec;
    this.redirect_count = redirect_count;
    this.app_on_background = app_on_background;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy lets the builder add or remove transactions without touching this message's
    // immutable list.
    builder.network_transaction_metrics = Internal.copyOf("network_transaction_metrics", network_transaction_metrics);
    builder.request_start_timestamp_usec = request_start_timestamp_usec;
    builder.request_end_timestamp_usec = request_end_timestamp_usec;
    builder.redirect_count = redirect_count;
    builder.app_on_background = app_on_background;
    // Carries unrecognised fields into the builder, so a decode, edit, build and encode cycle
    // keeps them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NetworkMetrics)) return false;
    NetworkMetrics o = (NetworkMetrics) other;
    // Unknown fields take part in the comparison, so two messages with the same known values but
    // different unrecognised bytes are unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && network_transaction_metrics.equals(o.network_transaction_metrics)
        && Internal.equals(request_start_timestamp_usec, o.request_start_timestamp_usec)
        && Internal.equals(request_end_timestamp_usec, o.request_end_timestamp_usec)
        && Internal.equals(redirect_count, o.redirect_count)
        && Internal.equals(app_on_background, o.app_on_background);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
    // message whose real hash is 0 is recomputed on each call. Each step multiplies by 37 and adds
    // the next field's hash, with null adding 0: if the unknown fields hash to 5 and the list to
    // 1, the second step gives 5*37+1 = 186.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + network_transaction_metrics.hashCode();
      result = result * 37 + (request_start_timestamp_usec != null ? request_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (request_end_timestamp_usec != null ? request_end_timestamp_usec.hashCode() : 0);
      result = result * 37 + (redirect_count != null ? redirect_count.hashCode() : 0);
      result = result * 37 + (app_on_background != null ? app_on_background.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!network_transaction_metrics.isEmpty()) builder.append(", network_transaction_metrics=").append(network_transaction_metrics);
    if (request_start_timestamp_usec != null) builder.append(", request_start_timestamp_usec=").append(request_start_timestamp_usec);
    if (request_end_timestamp_usec != null) builder.append(", request_end_timestamp_usec=").append(request_end_timestamp_usec);
    if (redirect_count != null) builder.append(", redirect_count=").append(redirect_count);
    if (app_on_background != null) builder.append(", app_on_background=").append(app_on_background);
    // Every appended part starts with ", ", so replacing the first two characters with the prefix
    // removes the stray separator. A lone redirect_count of 2 gives
    // "NetworkMetrics{redirect_count=2}", and with nothing set the empty buffer becomes
    // "NetworkMetrics{}".
    return builder.replace(0, 2, "NetworkMetrics{").append('}').toString();
  }

  private static final class ProtoAdapter_NetworkMetrics extends ProtoAdapter<NetworkMetrics> {
    public ProtoAdapter_NetworkMetrics() {
      super(FieldEncoding.LENGTH_DELIMITED, NetworkMetrics.class);
    }

    @Override
    public int encodedSize(NetworkMetrics value) {
      // This must agree byte for byte with encode. A null scalar or an empty list adds 0, each
      // present field counts its tag key plus payload, and the repeated field counts one tagged
      // entry per transaction.
      return NetworkTransactionMetrics.ADAPTER.asRepeated().encodedSizeWithTag(1, value.network_transaction_metrics)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.request_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.request_end_timestamp_usec)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.redirect_count)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.app_on_background)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NetworkMetrics value) throws IOException {
      NetworkTransactionMetrics.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.network_transaction_metrics);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.request_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.request_end_timestamp_usec);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.redirect_count);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.app_on_background);
      // Unknown fields are already stored with their tags, so they are appended raw after the
      // known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NetworkMetrics decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must go back to endMessage after the loop, so the reader
      // returns to the bounds of the enclosing message.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. Each tag 1 appends another
      // transaction, while a repeated scalar tag calls its setter again, so the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.network_transaction_metrics.add(NetworkTransactionMetrics.ADAPTER.decode(reader)); break;
          case 2: builder.request_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.request_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.redirect_count(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.app_on_background(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Tags outside 1 to 5 are read by their wire encoding and kept rather than dropped, so
            // fields this class does not know survive a round trip.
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
    public NetworkMetrics redact(NetworkMetrics value) {
      Builder builder = value.newBuilder();
      // Each nested transaction goes through its own adapter's redact; the scalar fields stay as
      // they are, and only unknown fields are cleared.
      Internal.redactElements(builder.network_transaction_metrics, NetworkTransactionMetrics.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * The public fields can be assigned directly, which bypasses the null-element check in the list
   * setter; build() turns the current values into a new immutable message.
   */
  public static final class Builder extends Message.Builder<NetworkMetrics, Builder> {
    public List<NetworkTransactionMetrics> network_transaction_metrics;

    public Long request_start_timestamp_usec;

    public Long request_end_timestamp_usec;

    public Integer redirect_count;

    public Boolean app_on_background;

    public Builder() {
      // Starting with an empty list lets decode append transactions without a null check.
      network_transaction_metrics = Internal.newMutableList();
    }

    /**
     * The transactions that occurred during this request.
     */
    public Builder network_transaction_metrics(List<NetworkTransactionMetrics> network_transaction_metrics) {
      // Rejects null elements before storing. The list itself is kept by reference until build()
      // copies it, so edits to it before build() still count.
      Internal.checkElementsNotNull(network_transaction_metrics);
      this.network_transaction_metrics = network_transaction_metrics;
      return this;
    }

    /**
     * When the request was started
     */
    public Builder request_start_timestamp_usec(Long request_start_timestamp_usec) {
      this.request_start_timestamp_usec = request_start_timestamp_usec;
      return this;
    }

    /**
     * When the request ended
     */
    public Builder request_end_timestamp_usec(Long request_end_timestamp_usec) {
      this.request_end_timestamp_usec = request_end_timestamp_usec;
      return this;
    }

    /**
     * The number of redirects that the request encountered.
     */
    public Builder redirect_count(Integer redirect_count) {
      this.redirect_count = redirect_count;
      return this;
    }

    public Builder app_on_background(Boolean app_on_background) {
      this.app_on_background = app_on_background;
      return this;
    }

    @Override
    public NetworkMetrics build() {
      // buildUnknownFields gathers fields added through addUnknownField or addUnknownFields into
      // the bytes the new message carries.
      return new NetworkMetrics(network_transaction_metrics, request_start_timestamp_usec, request_end_timestamp_usec, redirect_count, app_on_background, super.buildUnknownFields());
    }
  }
}
