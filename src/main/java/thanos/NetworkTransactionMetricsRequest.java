/*
 * Defines an immutable protobuf message, built on the Wire library, that carries one network
 * transaction's URL, a nested size record, host, IP, connection state, operator, radio technology
 * and a trace id. Values are collected in the mutable Builder and frozen by build(). ADAPTER turns
 * instances into bytes and back: encoding writes tags 1 to 8 followed by any preserved unknown
 * bytes, and decoding switches on each tag read into a fresh Builder. NetworkState maps the
 * integers 0 to 3 to enum constants, and decoding keeps any other integer as an unknown field
 * rather than dropping it.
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

public final class NetworkTransactionMetricsRequest extends Message<NetworkTransactionMetricsRequest, NetworkTransactionMetricsRequest.Builder> {
    public static final ProtoAdapter<NetworkTransactionMetricsRequest> ADAPTER = new ProtoAdapter_NetworkTransactionMetricsRequest();

    /**
     * None of these constants is read by the constructor, the Builder or the adapter shown here,
     * so a field that is never set stays null rather than taking its default.
     */
    public static final String DEFAULT_HTTP_HEARDER_HOST = "";
    public static final String DEFAULT_IP = "";
    public static final NetworkState DEFAULT_NETWORK_STATE = NetworkState.UNKNOWN;
    public static final String DEFAULT_NETWORK_OPERATOR = "";
    public static final String DEFAULT_RADIO_ACCESS_TECHNOLOGY = "";
    public static final String DEFAULT_THANOS_TRACE_ID = "";
    public static final String DEFAULT_URL = "";

    private static final long serialVersionUID = 0L;
    /**
     * Fields are declared in a different order from their tags; the wire order is fixed by the tag
     * numbers that encode() uses, not by declaration order.
     */
    @WireField(
            tag = 2,
            adapter = "thanos.NetworkTransactionMetricsCommonSize#ADAPTER"
    )
    public final NetworkTransactionMetricsCommonSize common_size;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String http_hearder_host;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ip;
    @WireField(
            tag = 5,
            adapter = "thanos.NetworkTransactionMetricsRequest$NetworkState#ADAPTER"
    )
    public final NetworkState network_state;
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String network_operator;
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String radio_access_technology;
    /**
     * Although deprecated, this field is still encoded, decoded, compared, hashed and printed like
     * every other field.
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Deprecated
    public final String thanos_trace_id;
    /**
     * Tag 1 means this field is written first on the wire even though it is declared last.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String url;

    /**
     * Passes ByteString.EMPTY, so a message built this way carries no unknown fields.
     */
    public NetworkTransactionMetricsRequest(String url, NetworkTransactionMetricsCommonSize common_size, String http_hearder_host, String ip, NetworkState network_state, String network_operator, String radio_access_technology, String thanos_trace_id) {
        this(url, common_size, http_hearder_host, ip, network_state, network_operator, radio_access_technology, thanos_trace_id, ByteString.EMPTY);
    }

    /**
     * Stores each reference as given with no null checks, so any field may be null; the superclass
     * keeps ADAPTER and the unknown bytes.
     */
    public NetworkTransactionMetricsRequest(String url, NetworkTransactionMetricsCommonSize common_size, String http_hearder_host, String ip, NetworkState network_state, String network_operator, String radio_access_technology, String thanos_trace_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.url = url;
        this.common_size = common_size;
        this.http_hearder_host = http_hearder_host;
        this.ip = ip;
        this.network_state = network_state;
        this.network_operator = network_operator;
        this.radio_access_technology = radio_access_technology;
        this.thanos_trace_id = thanos_trace_id;
    }

    /**
     * Copies every field reference plus the unknown fields, so build() on an untouched copy yields
     * an equal message; redact() relies on this copy.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.url = this.url;
        builder.common_size = this.common_size;
        builder.http_hearder_host = this.http_hearder_host;
        builder.ip = this.ip;
        builder.network_state = this.network_state;
        builder.network_operator = this.network_operator;
        builder.radio_access_technology = this.radio_access_technology;
        builder.thanos_trace_id = this.thanos_trace_id;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof NetworkTransactionMetricsRequest)) {
            return false;
        } else {
            NetworkTransactionMetricsRequest o = (NetworkTransactionMetricsRequest) other;
            // Unknown fields are compared first, then each known field through the null-safe
            // Internal.equals, so two messages with identical known fields but different preserved
            // unknown bytes are not equal.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.url, o.url) ? false : (!Internal.equals(this.common_size, o.common_size) ? false : (!Internal.equals(this.http_hearder_host, o.http_hearder_host) ? false : (!Internal.equals(this.ip, o.ip) ? false : (!Internal.equals(this.network_state, o.network_state) ? false : (!Internal.equals(this.network_operator, o.network_operator) ? false : (!Internal.equals(this.radio_access_technology, o.radio_access_technology) ? false : Internal.equals(this.thanos_trace_id, o.thanos_trace_id))))))));
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning "not yet computed"; a
        // message whose real hash is 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, or 0 for null; for example,
            // unknown-field hash h with a null url gives h*37 after this line.
            result = result * 37 + (this.url != null ? this.url.hashCode() : 0);
            result = result * 37 + (this.common_size != null ? this.common_size.hashCode() : 0);
            result = result * 37 + (this.http_hearder_host != null ? this.http_hearder_host.hashCode() : 0);
            result = result * 37 + (this.ip != null ? this.ip.hashCode() : 0);
            result = result * 37 + (this.network_state != null ? this.network_state.hashCode() : 0);
            result = result * 37 + (this.network_operator != null ? this.network_operator.hashCode() : 0);
            result = result * 37 + (this.radio_access_technology != null ? this.radio_access_technology.hashCode() : 0);
            result = result * 37 + (this.thanos_trace_id != null ? this.thanos_trace_id.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Each non-null field is appended with a leading ", "; null fields are skipped entirely.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.url != null) {
            builder.append(", url=").append(this.url);
        }

        if (this.common_size != null) {
            builder.append(", common_size=").append(this.common_size);
        }

        if (this.http_hearder_host != null) {
            builder.append(", http_hearder_host=").append(this.http_hearder_host);
        }

        if (this.ip != null) {
            builder.append(", ip=").append(this.ip);
        }

        if (this.network_state != null) {
            builder.append(", network_state=").append(this.network_state);
        }

        if (this.network_operator != null) {
            builder.append(", network_operator=").append(this.network_operator);
        }

        if (this.radio_access_technology != null) {
            builder.append(", radio_access_technology=").append(this.radio_access_technology);
        }

        if (this.thanos_trace_id != null) {
            builder.append(", thanos_trace_id=").append(this.thanos_trace_id);
        }

        return builder.replace(0, 2, "NetworkTransactionMetricsRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_NetworkTransactionMetricsRequest extends ProtoAdapter<NetworkTransactionMetricsRequest> {
        ProtoAdapter_NetworkTransactionMetricsRequest() {
            // LENGTH_DELIMITED is the encoding used when this message is nested inside another
            // one.
            super(FieldEncoding.LENGTH_DELIMITED, NetworkTransactionMetricsRequest.class);
        }

        public int encodedSize(NetworkTransactionMetricsRequest value) {
            // Sums each field's tagged size plus the raw length of the unknown bytes; it must
            // count exactly what encode() writes, or a length prefix computed from it would be
            // wrong.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.url) + NetworkTransactionMetricsCommonSize.ADAPTER.encodedSizeWithTag(2, value.common_size) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.http_hearder_host) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.ip) + NetworkTransactionMetricsRequest.NetworkState.ADAPTER.encodedSizeWithTag(5, value.network_state) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.network_operator) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.radio_access_technology) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.thanos_trace_id) + value.unknownFields().size();
        }

        /**
         * Null fields are omitted by Wire's encodeWithTag; unknown bytes are appended last, so
         * fields preserved by decode() survive a round trip.
         */
        public void encode(ProtoWriter writer, NetworkTransactionMetricsRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url);
            NetworkTransactionMetricsCommonSize.ADAPTER.encodeWithTag(writer, 2, value.common_size);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.http_hearder_host);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.ip);
            NetworkTransactionMetricsRequest.NetworkState.ADAPTER.encodeWithTag(writer, 5, value.network_state);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.network_operator);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.radio_access_technology);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.thanos_trace_id);
            writer.writeBytes(value.unknownFields());
        }

        public NetworkTransactionMetricsRequest decode(ProtoReader reader) throws IOException {
            NetworkTransactionMetricsRequest.Builder builder = new NetworkTransactionMetricsRequest.Builder();
            // The token returned here must be handed to endMessage() below, which checks that the
            // reader stopped at the end of this message.
            long token = reader.beginMessage();

            int tag;
            // nextTag() returns -1 once the message is exhausted; if a tag repeats, the builder
            // setter overwrites the earlier value, so the last one wins.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.common_size(NetworkTransactionMetricsCommonSize.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.http_hearder_host(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.ip(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        // When the integer has no constant, EnumAdapter throws; for example, wire
                        // value 7 leaves network_state null and stores tag 5 as an unknown varint
                        // 7, which encode() will write back out.
                        try {
                            builder.network_state(NetworkTransactionMetricsRequest.NetworkState.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 6:
                        builder.network_operator(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.radio_access_technology(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.thanos_trace_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read raw in their own wire encoding and kept, so
                        // newer fields pass through unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }

            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Works on a copy: the nested size record is redacted through its own adapter and unknown
         * fields are dropped, while every string field and the state are kept as they were.
         */
        public NetworkTransactionMetricsRequest redact(NetworkTransactionMetricsRequest value) {
            Builder builder = value.newBuilder();
            if (builder.common_size != null) {
                builder.common_size = NetworkTransactionMetricsCommonSize.ADAPTER.redact(builder.common_size);
            }

            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Each constant's integer is its protobuf wire value, and decoding maps an integer back to its
     * constant through fromValue().
     */
    public static enum NetworkState implements WireEnum {
        UNKNOWN(0),
        WWAN(1),
        WIFI(2),
        NOT_REACHABLE(3);

        public static final ProtoAdapter<NetworkState> ADAPTER = new ProtoAdapter_NetworkState();
        private final int value;

        NetworkState(int value) {
            this.value = value;
        }

        /**
         * Returns null for any integer outside 0 to 3; the adapter below turns that null into the
         * exception caught in decode().
         */
        public static NetworkState fromValue(int value) {
            switch(value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return WWAN;
                case 2:
                    return WIFI;
                case 3:
                    return NOT_REACHABLE;
                default:
                    return null;
            }
        }

        /**
         * The adapter writes this integer, not the ordinal, when encoding the enum.
         */
        public int getValue() {
            return this.value;
        }

        private static final class ProtoAdapter_NetworkState extends EnumAdapter<NetworkState> {
            ProtoAdapter_NetworkState() {
                super(NetworkState.class);
            }

            /**
             * EnumAdapter calls this for each decoded varint.
             */
            protected NetworkState fromValue(int value) {
                return NetworkTransactionMetricsRequest.NetworkState.fromValue(value);
            }
        }
    }

    /**
     * Fields are public and unvalidated, so callers may assign them directly or through the
     * chaining setters; build() copies whatever is present, nulls included.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<NetworkTransactionMetricsRequest, Builder> {
        public NetworkTransactionMetricsCommonSize common_size;
        public String http_hearder_host;
        public String ip;
        public String network_operator;
        public NetworkTransactionMetricsRequest.NetworkState network_state;
        public String radio_access_technology;
        public String thanos_trace_id;
        public String url;

        public Builder() {
        }

        /**
         * Every setter returns this so calls can be chained, and passing null clears a value set
         * earlier.
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder common_size(NetworkTransactionMetricsCommonSize common_size) {
            this.common_size = common_size;
            return this;
        }

        public Builder http_hearder_host(String http_hearder_host) {
            this.http_hearder_host = http_hearder_host;
            return this;
        }

        public Builder ip(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder network_state(NetworkTransactionMetricsRequest.NetworkState network_state) {
            this.network_state = network_state;
            return this;
        }

        public Builder network_operator(String network_operator) {
            this.network_operator = network_operator;
            return this;
        }

        public Builder radio_access_technology(String radio_access_technology) {
            this.radio_access_technology = radio_access_technology;
            return this;
        }

        /**
         * Still stores the value for encoding despite the deprecation marker.
         */
        @Deprecated
        public Builder thanos_trace_id(String thanos_trace_id) {
            this.thanos_trace_id = thanos_trace_id;
            return this;
        }

        /**
         * buildUnknownFields() gathers the bytes added via addUnknownField() during decode() or
         * addUnknownFields() in newBuilder(), so they reach the new message.
         */
        public NetworkTransactionMetricsRequest build() {
            return new NetworkTransactionMetricsRequest(this.url, this.common_size, this.http_hearder_host, this.ip, this.network_state, this.network_operator, this.radio_access_technology, this.thanos_trace_id, this.buildUnknownFields());
        }
    }
}
