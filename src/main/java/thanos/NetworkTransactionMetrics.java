/*
 * Holds timing and connection data for one network transaction as an immutable Wire protobuf
 * message: a nested request and response record, eleven int64 timestamp fields, a protocol name
 * string and two boolean flags. Instances come from the constructors or from Builder.build(), and
 * newBuilder() copies an instance back into a mutable Builder for editing. The private adapter,
 * published as ADAPTER, sizes, writes and reads the message by tag numbers 1 to 16, and hands the
 * two nested fields to the ADAPTER of their own classes. Tags it does not recognise are kept as
 * unknown fields, so a decode followed by an encode carries them through unchanged.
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

public final class NetworkTransactionMetrics
        extends Message<NetworkTransactionMetrics, NetworkTransactionMetrics.Builder>
{
    /**
     * Single shared adapter used for every encode, decode and redact of this type; it is also
     * passed to the superclass in the constructor, which is how the message knows how to serialize
     * itself.
     */
    public static final ProtoAdapter<NetworkTransactionMetrics> ADAPTER = new ProtoAdapter_NetworkTransactionMetrics();
    private static final long serialVersionUID = 0L;
    /**
     * Default values for fields 3 to 16. Neither the constructors nor build() apply them, so a
     * field left unset stays null, is skipped on encode and is left out of toString, rather than
     * reading as 0, an empty string or false.
     */
    public static final Long DEFAULT_FETCH_START_TIMESTAMP_USEC = 0L;
    public static final Long DEFAULT_DNS_START_LOOKUP_TIMESTAMP_USEC = 0L;
    public static final Long DEFAULT_DNS_END_LOOKUP_TIMESTAMP_USEC = 0L;
    public static final Long DEFAULT_TCP_START_TIMESTAMP_USEC = 0L;
    public static final Long DEFAULT_TCP_END_TIMESTAMP_USEC = 0L;
    public static final Long DEFAULT_TLS_START_TIMESTAMP_USEC = 0L;
    public static final Long DEFAULT_TLS_END_TIMESTAMP_USEC = 0L;
    public static final Long DEFAULT_REQUEST_START_TIMESTAMP_USEC = 0L;
    public static final Long DEFAULT_REQUEST_END_TIMESTAMP_USEC = 0L;
    public static final Long DEFAULT_RESPONSE_START_TIMESTAMP_USEC = 0L;
    public static final Long DEFAULT_RESPONSE_END_TIMESTAMP_USEC = 0L;
    public static final String DEFAULT_NETWORK_PROTOCOL_NAME = "";
    public static final Boolean DEFAULT_IS_PROXY_CONNECTION = false;
    public static final Boolean DEFAULT_IS_REUSED_CONNECTION = false;
    /**
     * Tag numbers in these annotations must match the numbers used in encodedSize, encode and
     * decode below; changing one place without the others makes sizes and payloads disagree and
     * breaks round trips.
     */
    @WireField(
            tag = 1,
            adapter = "thanos.NetworkTransactionMetricsRequest#ADAPTER"
    )
    public final NetworkTransactionMetricsRequest request;
    @WireField(
            tag = 2,
            adapter = "thanos.NetworkTransactionMetricsResponse#ADAPTER"
    )
    public final NetworkTransactionMetricsResponse response;
    /**
     * The eleven timestamp fields, tags 3 to 13, all use INT64, a plain varint. A negative value
     * therefore always takes the full 10 bytes, while small non-negative values are short: 1500
     * needs 2 varint bytes plus a 1-byte key.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long fetch_start_timestamp_usec;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long dns_start_lookup_timestamp_usec;
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long dns_end_lookup_timestamp_usec;
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long tcp_start_timestamp_usec;
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long tcp_end_timestamp_usec;
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long tls_start_timestamp_usec;
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long tls_end_timestamp_usec;
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long request_start_timestamp_usec;
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long request_end_timestamp_usec;
    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long response_start_timestamp_usec;
    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long response_end_timestamp_usec;
    /**
     * Written as a length-prefixed UTF-8 string; for example "h2" costs 1 key byte, 1 length byte
     * and 2 data bytes, 4 in all.
     */
    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String network_protocol_name;
    /**
     * Tags 15 and 16 are varint booleans; from tag 16 upward the key itself needs 2 bytes, because
     * 16 shifted left by 3 is 128, so a set is_reused_connection costs 3 bytes in total.
     */
    @WireField(
            tag = 15,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean is_proxy_connection;
    @WireField(
            tag = 16,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean is_reused_connection;

    /**
     * Convenience form for callers with no unknown fields to keep: it delegates with
     * ByteString.EMPTY, so the message carries no extra bytes on encode.
     */
    public NetworkTransactionMetrics(NetworkTransactionMetricsRequest request, NetworkTransactionMetricsResponse response, Long fetch_start_timestamp_usec, Long dns_start_lookup_timestamp_usec, Long dns_end_lookup_timestamp_usec, Long tcp_start_timestamp_usec, Long tcp_end_timestamp_usec, Long tls_start_timestamp_usec, Long tls_end_timestamp_usec, Long request_start_timestamp_usec, Long request_end_timestamp_usec, Long response_start_timestamp_usec, Long response_end_timestamp_usec, String network_protocol_name, Boolean is_proxy_connection, Boolean is_reused_connection) {
        this(request, response, fetch_start_timestamp_usec, dns_start_lookup_timestamp_usec, dns_end_lookup_timestamp_usec, tcp_start_timestamp_usec, tcp_end_timestamp_usec, tls_start_timestamp_usec, tls_end_timestamp_usec, request_start_timestamp_usec, request_end_timestamp_usec, response_start_timestamp_usec, response_end_timestamp_usec, network_protocol_name, is_proxy_connection, is_reused_connection, ByteString.EMPTY);
    }

    /**
     * Full constructor used by Builder.build(). Every argument may be null, meaning the field is
     * absent; no value is checked or defaulted here.
     */
    public NetworkTransactionMetrics(NetworkTransactionMetricsRequest request, NetworkTransactionMetricsResponse response, Long fetch_start_timestamp_usec, Long dns_start_lookup_timestamp_usec, Long dns_end_lookup_timestamp_usec, Long tcp_start_timestamp_usec, Long tcp_end_timestamp_usec, Long tls_start_timestamp_usec, Long tls_end_timestamp_usec, Long request_start_timestamp_usec, Long request_end_timestamp_usec, Long response_start_timestamp_usec, Long response_end_timestamp_usec, String network_protocol_name, Boolean is_proxy_connection, Boolean is_reused_connection, ByteString unknownFields) {
        // The superclass keeps the adapter and the unknown-field bytes; unknownFields() later
        // returns these bytes to equals, hashCode, newBuilder and encode.
        super(ADAPTER, unknownFields);
        this.request = request;
        this.response = response;
        this.fetch_start_timestamp_usec = fetch_start_timestamp_usec;
        this.dns_start_lookup_timestamp_usec = dns_start_lookup_timestamp_usec;
        this.dns_end_lookup_timestamp_usec = dns_end_lookup_timestamp_usec;
        this.tcp_start_timestamp_usec = tcp_start_timestamp_usec;
        this.tcp_end_timestamp_usec = tcp_end_timestamp_usec;
        this.tls_start_timestamp_usec = tls_start_timestamp_usec;
        this.tls_end_timestamp_usec = tls_end_timestamp_usec;
        this.request_start_timestamp_usec = request_start_timestamp_usec;
        this.request_end_timestamp_usec = request_end_timestamp_usec;
        this.response_start_timestamp_usec = response_start_timestamp_usec;
        this.response_end_timestamp_usec = response_end_timestamp_usec;
        this.network_protocol_name = network_protocol_name;
        this.is_proxy_connection = is_proxy_connection;
        this.is_reused_connection = is_reused_connection;
    }

    /**
     * Copies every field plus the unknown-field bytes into a fresh Builder. The original stays
     * untouched because its fields are final, so edits on the builder only show up in the next
     * build().
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.request = this.request;
        builder.response = this.response;
        builder.fetch_start_timestamp_usec = this.fetch_start_timestamp_usec;
        builder.dns_start_lookup_timestamp_usec = this.dns_start_lookup_timestamp_usec;
        builder.dns_end_lookup_timestamp_usec = this.dns_end_lookup_timestamp_usec;
        builder.tcp_start_timestamp_usec = this.tcp_start_timestamp_usec;
        builder.tcp_end_timestamp_usec = this.tcp_end_timestamp_usec;
        builder.tls_start_timestamp_usec = this.tls_start_timestamp_usec;
        builder.tls_end_timestamp_usec = this.tls_end_timestamp_usec;
        builder.request_start_timestamp_usec = this.request_start_timestamp_usec;
        builder.request_end_timestamp_usec = this.request_end_timestamp_usec;
        builder.response_start_timestamp_usec = this.response_start_timestamp_usec;
        builder.response_end_timestamp_usec = this.response_end_timestamp_usec;
        builder.network_protocol_name = this.network_protocol_name;
        builder.is_proxy_connection = this.is_proxy_connection;
        builder.is_reused_connection = this.is_reused_connection;
        // Without this line a decode, edit and re-encode would silently drop tags this class does
        // not know.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when they have the same class, the same unknown-field bytes and
     * pairwise-equal values in all sixteen fields, with null matching only null.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof NetworkTransactionMetrics)) {
            return false;
        } else {
            NetworkTransactionMetrics o = (NetworkTransactionMetrics) other;
            // Internal.equals compares values in a null-tolerant way. The chain stops at the first
            // difference and yields false; true is returned only if no comparison failed.
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.request, o.request) || !Internal.equals(this.response, o.response) || !Internal.equals(this.fetch_start_timestamp_usec, o.fetch_start_timestamp_usec) || !Internal.equals(this.dns_start_lookup_timestamp_usec, o.dns_start_lookup_timestamp_usec) || !Internal.equals(this.dns_end_lookup_timestamp_usec, o.dns_end_lookup_timestamp_usec) || !Internal.equals(this.tcp_start_timestamp_usec, o.tcp_start_timestamp_usec) || !Internal.equals(this.tcp_end_timestamp_usec, o.tcp_end_timestamp_usec) || !Internal.equals(this.tls_start_timestamp_usec, o.tls_start_timestamp_usec) || !Internal.equals(this.tls_end_timestamp_usec, o.tls_end_timestamp_usec) || !Internal.equals(this.request_start_timestamp_usec, o.request_start_timestamp_usec) || !Internal.equals(this.request_end_timestamp_usec, o.request_end_timestamp_usec) || !Internal.equals(this.response_start_timestamp_usec, o.response_start_timestamp_usec) || !Internal.equals(this.response_end_timestamp_usec, o.response_end_timestamp_usec) || !Internal.equals(this.network_protocol_name, o.network_protocol_name) || !Internal.equals(this.is_proxy_connection, o.is_proxy_connection) || !Internal.equals(this.is_reused_connection, o.is_reused_connection) ? false : true;
        }
    }

    /**
     * Agrees with equals: it mixes in the unknown-field bytes and the same sixteen fields in
     * declaration order, so messages that are equal always hash alike.
     */
    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result. Zero stands for "not yet computed", so a
        // message whose hash really works out to 0 is simply recomputed on every call; the cache
        // stays valid because every field is final.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, or 0
            // for null. Field order therefore matters: swapping the values of two timestamps
            // usually changes the result.
            result = result * 37 + (this.request != null ? this.request.hashCode() : 0);
            result = result * 37 + (this.response != null ? this.response.hashCode() : 0);
            result = result * 37 + (this.fetch_start_timestamp_usec != null ? this.fetch_start_timestamp_usec.hashCode() : 0);
            result = result * 37 + (this.dns_start_lookup_timestamp_usec != null ? this.dns_start_lookup_timestamp_usec.hashCode() : 0);
            result = result * 37 + (this.dns_end_lookup_timestamp_usec != null ? this.dns_end_lookup_timestamp_usec.hashCode() : 0);
            result = result * 37 + (this.tcp_start_timestamp_usec != null ? this.tcp_start_timestamp_usec.hashCode() : 0);
            result = result * 37 + (this.tcp_end_timestamp_usec != null ? this.tcp_end_timestamp_usec.hashCode() : 0);
            result = result * 37 + (this.tls_start_timestamp_usec != null ? this.tls_start_timestamp_usec.hashCode() : 0);
            result = result * 37 + (this.tls_end_timestamp_usec != null ? this.tls_end_timestamp_usec.hashCode() : 0);
            result = result * 37 + (this.request_start_timestamp_usec != null ? this.request_start_timestamp_usec.hashCode() : 0);
            result = result * 37 + (this.request_end_timestamp_usec != null ? this.request_end_timestamp_usec.hashCode() : 0);
            result = result * 37 + (this.response_start_timestamp_usec != null ? this.response_start_timestamp_usec.hashCode() : 0);
            result = result * 37 + (this.response_end_timestamp_usec != null ? this.response_end_timestamp_usec.hashCode() : 0);
            result = result * 37 + (this.network_protocol_name != null ? this.network_protocol_name.hashCode() : 0);
            result = result * 37 + (this.is_proxy_connection != null ? this.is_proxy_connection.hashCode() : 0);
            result = result * 37 + (this.is_reused_connection != null ? this.is_reused_connection.hashCode() : 0);
            // Stored only after all sixteen fields are folded in, so a caller never sees a
            // partially computed hash.
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Lists only the non-null fields, each prefixed with ", ", and skips unknown fields, so unset
     * values stay out of log output.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.request != null) {
            builder.append(", request=").append(this.request);
        }

        if (this.response != null) {
            builder.append(", response=").append(this.response);
        }

        if (this.fetch_start_timestamp_usec != null) {
            builder.append(", fetch_start_timestamp_usec=").append(this.fetch_start_timestamp_usec);
        }

        if (this.dns_start_lookup_timestamp_usec != null) {
            builder.append(", dns_start_lookup_timestamp_usec=").append(this.dns_start_lookup_timestamp_usec);
        }

        if (this.dns_end_lookup_timestamp_usec != null) {
            builder.append(", dns_end_lookup_timestamp_usec=").append(this.dns_end_lookup_timestamp_usec);
        }

        if (this.tcp_start_timestamp_usec != null) {
            builder.append(", tcp_start_timestamp_usec=").append(this.tcp_start_timestamp_usec);
        }

        if (this.tcp_end_timestamp_usec != null) {
            builder.append(", tcp_end_timestamp_usec=").append(this.tcp_end_timestamp_usec);
        }

        if (this.tls_start_timestamp_usec != null) {
            builder.append(", tls_start_timestamp_usec=").append(this.tls_start_timestamp_usec);
        }

        if (this.tls_end_timestamp_usec != null) {
            builder.append(", tls_end_timestamp_usec=").append(this.tls_end_timestamp_usec);
        }

        if (this.request_start_timestamp_usec != null) {
            builder.append(", request_start_timestamp_usec=").append(this.request_start_timestamp_usec);
        }

        if (this.request_end_timestamp_usec != null) {
            builder.append(", request_end_timestamp_usec=").append(this.request_end_timestamp_usec);
        }

        if (this.response_start_timestamp_usec != null) {
            builder.append(", response_start_timestamp_usec=").append(this.response_start_timestamp_usec);
        }

        if (this.response_end_timestamp_usec != null) {
            builder.append(", response_end_timestamp_usec=").append(this.response_end_timestamp_usec);
        }

        if (this.network_protocol_name != null) {
            builder.append(", network_protocol_name=").append(this.network_protocol_name);
        }

        if (this.is_proxy_connection != null) {
            builder.append(", is_proxy_connection=").append(this.is_proxy_connection);
        }

        if (this.is_reused_connection != null) {
            builder.append(", is_reused_connection=").append(this.is_reused_connection);
        }

        // The replace overwrites the leading ", " of the first listed field with the type name and
        // brace. If every field is null, the builder is empty, replace(0, 2, ...) clamps to length
        // 0 and inserts at the start, and the result is "NetworkTransactionMetrics{}".
        return builder.replace(0, 2, "NetworkTransactionMetrics{").append('}').toString();
    }

    /**
     * Turns between NetworkTransactionMetrics and protobuf wire bytes; encodedSize must count
     * exactly the bytes that encode writes, since callers such as the enclosing length-delimited
     * framing rely on that size.
     */
    private static final class ProtoAdapter_NetworkTransactionMetrics extends ProtoAdapter<NetworkTransactionMetrics> {
        public ProtoAdapter_NetworkTransactionMetrics() {
            // LENGTH_DELIMITED because, when embedded in another message, this one is written as a
            // length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, NetworkTransactionMetrics.class);
        }

        /**
         * Sum of the tagged sizes of all sixteen fields plus the raw unknown-field bytes. A null
         * field adds 0, matching encode, which writes nothing for it.
         */
        @Override
        public int encodedSize(NetworkTransactionMetrics value) {
            // Nested fields 1 and 2 each count a key, a length prefix and the nested message's own
            // encodedSize; the scalar fields count a key and their varint or string bytes, as in
            // the tag examples on the field declarations.
            return NetworkTransactionMetricsRequest.ADAPTER.encodedSizeWithTag(1, value.request) + NetworkTransactionMetricsResponse.ADAPTER.encodedSizeWithTag(2, value.response) + ProtoAdapter.INT64.encodedSizeWithTag(3, value.fetch_start_timestamp_usec) + ProtoAdapter.INT64.encodedSizeWithTag(4, value.dns_start_lookup_timestamp_usec) + ProtoAdapter.INT64.encodedSizeWithTag(5, value.dns_end_lookup_timestamp_usec) + ProtoAdapter.INT64.encodedSizeWithTag(6, value.tcp_start_timestamp_usec) + ProtoAdapter.INT64.encodedSizeWithTag(7, value.tcp_end_timestamp_usec) + ProtoAdapter.INT64.encodedSizeWithTag(8, value.tls_start_timestamp_usec) + ProtoAdapter.INT64.encodedSizeWithTag(9, value.tls_end_timestamp_usec) + ProtoAdapter.INT64.encodedSizeWithTag(10, value.request_start_timestamp_usec) + ProtoAdapter.INT64.encodedSizeWithTag(11, value.request_end_timestamp_usec) + ProtoAdapter.INT64.encodedSizeWithTag(12, value.response_start_timestamp_usec) + ProtoAdapter.INT64.encodedSizeWithTag(13, value.response_end_timestamp_usec) + ProtoAdapter.STRING.encodedSizeWithTag(14, value.network_protocol_name) + ProtoAdapter.BOOL.encodedSizeWithTag(15, value.is_proxy_connection) + ProtoAdapter.BOOL.encodedSizeWithTag(16, value.is_reused_connection) + value.unknownFields().size();
        }

        /**
         * Writes fields in ascending tag order and then appends the stored unknown bytes verbatim;
         * fields left null are skipped by encodeWithTag.
         */
        @Override
        public void encode(ProtoWriter writer, NetworkTransactionMetrics value) throws IOException {
            // The nested request and response are encoded by their own adapters, which write the
            // tag, the length prefix and then the nested body.
            NetworkTransactionMetricsRequest.ADAPTER.encodeWithTag(writer, 1, value.request);
            NetworkTransactionMetricsResponse.ADAPTER.encodeWithTag(writer, 2, value.response);
            ProtoAdapter.INT64.encodeWithTag(writer, 3, value.fetch_start_timestamp_usec);
            ProtoAdapter.INT64.encodeWithTag(writer, 4, value.dns_start_lookup_timestamp_usec);
            ProtoAdapter.INT64.encodeWithTag(writer, 5, value.dns_end_lookup_timestamp_usec);
            ProtoAdapter.INT64.encodeWithTag(writer, 6, value.tcp_start_timestamp_usec);
            ProtoAdapter.INT64.encodeWithTag(writer, 7, value.tcp_end_timestamp_usec);
            ProtoAdapter.INT64.encodeWithTag(writer, 8, value.tls_start_timestamp_usec);
            ProtoAdapter.INT64.encodeWithTag(writer, 9, value.tls_end_timestamp_usec);
            ProtoAdapter.INT64.encodeWithTag(writer, 10, value.request_start_timestamp_usec);
            ProtoAdapter.INT64.encodeWithTag(writer, 11, value.request_end_timestamp_usec);
            ProtoAdapter.INT64.encodeWithTag(writer, 12, value.response_start_timestamp_usec);
            ProtoAdapter.INT64.encodeWithTag(writer, 13, value.response_end_timestamp_usec);
            ProtoAdapter.STRING.encodeWithTag(writer, 14, value.network_protocol_name);
            ProtoAdapter.BOOL.encodeWithTag(writer, 15, value.is_proxy_connection);
            ProtoAdapter.BOOL.encodeWithTag(writer, 16, value.is_reused_connection);
            // Unknown fields go last as raw bytes already holding their own tags, so they come out
            // exactly as they were read.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tag by tag into a fresh Builder until the reader reports the end of this message,
         * then builds the result.
         */
        @Override
        public NetworkTransactionMetrics decode(ProtoReader reader) throws IOException {
            NetworkTransactionMetrics.Builder builder = new NetworkTransactionMetrics.Builder();
            // beginMessage bounds reading to this message's bytes and returns a token that must be
            // handed back to endMessage; skipping that call would leave the reader positioned
            // wrongly for an enclosing message.
            long beginMessage = reader.beginMessage();
            while(true) {
                int nextTag = reader.nextTag();
                // -1 means no bytes remain inside the current message's bounds.
                if(nextTag == -1) {
                    reader.endMessage(beginMessage);
                    return builder.build();
                }

                // If a tag appears more than once, the later value overwrites the earlier one in
                // the builder, nested messages included, since each case just calls a setter.
                switch(nextTag) {
                    case 1:
                        // Delegates to the nested adapter, which reads the length prefix and the
                        // nested body; a malformed nested payload surfaces as the IOException
                        // declared by decode.
                        builder.request(NetworkTransactionMetricsRequest.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.response(NetworkTransactionMetricsResponse.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.fetch_start_timestamp_usec(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 4:
                        builder.dns_start_lookup_timestamp_usec(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 5:
                        builder.dns_end_lookup_timestamp_usec(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 6:
                        builder.tcp_start_timestamp_usec(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 7:
                        builder.tcp_end_timestamp_usec(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 8:
                        builder.tls_start_timestamp_usec(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 9:
                        builder.tls_end_timestamp_usec(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 10:
                        builder.request_start_timestamp_usec(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 11:
                        builder.request_end_timestamp_usec(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 12:
                        builder.response_start_timestamp_usec(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 13:
                        builder.response_end_timestamp_usec(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 14:
                        builder.network_protocol_name(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 15:
                        builder.is_proxy_connection(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 16:
                        builder.is_reused_connection(ProtoAdapter.BOOL.decode(reader));
                        break;
                    // Unrecognised tag: its wire type is peeked so the matching raw adapter can
                    // consume the value and keep it, rather than failing or losing bytes.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The raw adapter reads exactly one value of the peeked encoding, which
                        // keeps the reader aligned on the next tag.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(nextTag, fieldEncoding, value);
                }
            }
        }

        /**
         * Returns a copy with the nested request and response replaced by their own redacted forms
         * and unknown fields removed; the scalar fields 3 to 16 are copied as they are.
         */
        @Override
        public NetworkTransactionMetrics redact(NetworkTransactionMetrics value) {
            Builder builder = value.newBuilder();
            if(builder.request != null) {
                // Redaction is delegated so whatever rules the nested types define apply here as
                // well; null nested fields are left null.
                builder.request = NetworkTransactionMetricsRequest.ADAPTER.redact(builder.request);
            }

            if(builder.response != null) {
                builder.response = NetworkTransactionMetricsResponse.ADAPTER.redact(builder.response);
            }

            // Unknown fields are dropped because their contents cannot be inspected, so nothing in
            // them can be kept after redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area for a message: fields can be set directly or through the chained
     * setters, and build() snapshots them into an immutable instance. A Builder can be reused;
     * later builds reflect later changes.
     */
    public static final class Builder extends Message.Builder<NetworkTransactionMetrics, Builder> {
        /**
         * Public and unchecked, like the setters: any value, including null, is accepted and
         * passed through as is to build().
         */
        public NetworkTransactionMetricsRequest request;
        public NetworkTransactionMetricsResponse response;
        public Long fetch_start_timestamp_usec;
        public Long dns_start_lookup_timestamp_usec;
        public Long dns_end_lookup_timestamp_usec;
        public Long tcp_start_timestamp_usec;
        public Long tcp_end_timestamp_usec;
        public Long tls_start_timestamp_usec;
        public Long tls_end_timestamp_usec;
        public Long request_start_timestamp_usec;
        public Long request_end_timestamp_usec;
        public Long response_start_timestamp_usec;
        public Long response_end_timestamp_usec;
        public String network_protocol_name;
        public Boolean is_proxy_connection;
        public Boolean is_reused_connection;

        /**
         * Starts with every field null and no unknown fields, so build() right away gives a
         * message that encodes to zero bytes.
         */
        public Builder() {
        }

        /**
         * Each setter stores its argument and returns this, so calls can be chained; passing null
         * clears the field.
         */
        public Builder request(NetworkTransactionMetricsRequest request) {
            this.request = request;
            return this;
        }

        public Builder response(NetworkTransactionMetricsResponse response) {
            this.response = response;
            return this;
        }

        /**
         * Timestamp setters take a Long; no order between start and end values is checked here or
         * in build().
         */
        public Builder fetch_start_timestamp_usec(Long fetch_start_timestamp_usec) {
            this.fetch_start_timestamp_usec = fetch_start_timestamp_usec;
            return this;
        }

        public Builder dns_start_lookup_timestamp_usec(Long dns_start_lookup_timestamp_usec) {
            this.dns_start_lookup_timestamp_usec = dns_start_lookup_timestamp_usec;
            return this;
        }

        public Builder dns_end_lookup_timestamp_usec(Long dns_end_lookup_timestamp_usec) {
            this.dns_end_lookup_timestamp_usec = dns_end_lookup_timestamp_usec;
            return this;
        }

        public Builder tcp_start_timestamp_usec(Long tcp_start_timestamp_usec) {
            this.tcp_start_timestamp_usec = tcp_start_timestamp_usec;
            return this;
        }

        public Builder tcp_end_timestamp_usec(Long tcp_end_timestamp_usec) {
            this.tcp_end_timestamp_usec = tcp_end_timestamp_usec;
            return this;
        }

        public Builder tls_start_timestamp_usec(Long tls_start_timestamp_usec) {
            this.tls_start_timestamp_usec = tls_start_timestamp_usec;
            return this;
        }

        public Builder tls_end_timestamp_usec(Long tls_end_timestamp_usec) {
            this.tls_end_timestamp_usec = tls_end_timestamp_usec;
            return this;
        }

        public Builder request_start_timestamp_usec(Long request_start_timestamp_usec) {
            this.request_start_timestamp_usec = request_start_timestamp_usec;
            return this;
        }

        public Builder request_end_timestamp_usec(Long request_end_timestamp_usec) {
            this.request_end_timestamp_usec = request_end_timestamp_usec;
            return this;
        }

        public Builder response_start_timestamp_usec(Long response_start_timestamp_usec) {
            this.response_start_timestamp_usec = response_start_timestamp_usec;
            return this;
        }

        public Builder response_end_timestamp_usec(Long response_end_timestamp_usec) {
            this.response_end_timestamp_usec = response_end_timestamp_usec;
            return this;
        }

        /**
         * The name is stored as given, and a null leaves the field absent.
         */
        public Builder network_protocol_name(String network_protocol_name) {
            this.network_protocol_name = network_protocol_name;
            return this;
        }

        public Builder is_proxy_connection(Boolean is_proxy_connection) {
            this.is_proxy_connection = is_proxy_connection;
            return this;
        }

        public Builder is_reused_connection(Boolean is_reused_connection) {
            this.is_reused_connection = is_reused_connection;
            return this;
        }

        /**
         * Creates a new immutable message from the current builder state; buildUnknownFields
         * supplies the bytes collected through addUnknownField or addUnknownFields.
         */
        @Override
        public NetworkTransactionMetrics build() {
            // Arguments follow the constructor's parameter order exactly; since most are Long,
            // swapping two timestamps would still compile, so this order must be kept by hand.
            return new NetworkTransactionMetrics(this.request, this.response, this.fetch_start_timestamp_usec, this.dns_start_lookup_timestamp_usec, this.dns_end_lookup_timestamp_usec, this.tcp_start_timestamp_usec, this.tcp_end_timestamp_usec, this.tls_start_timestamp_usec, this.tls_end_timestamp_usec, this.request_start_timestamp_usec, this.request_end_timestamp_usec, this.response_start_timestamp_usec, this.response_end_timestamp_usec, this.network_protocol_name, this.is_proxy_connection, this.is_reused_connection, this.buildUnknownFields());
        }
    }
}
