/*
 * Holds a client app-state change, an event type plus a microsecond timestamp, as an immutable
 * protobuf message, with a nested adapter that encodes and decodes it through the Wire library.
 * The Builder gathers fields while decoding, or from newBuilder when a copy is changed, and build
 * produces the message with any kept unknown fields. The nested EventType enum maps wire numbers
 * 0–3 to constants. An event-type number outside that range is not dropped while decoding; it is
 * kept as an unknown varint on tag 1.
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

public final class ClientAppStateEvent extends Message<ClientAppStateEvent, ClientAppStateEvent.Builder> {
    /**
     * The shared adapter passed to every instance through the superclass constructor.
     */
    public static final ProtoAdapter<ClientAppStateEvent> ADAPTER = new ProtoAdapter_ClientAppStateEvent();

    /**
     * No code in this class applies these defaults, so unset fields stay null.
     */
    public static final EventType DEFAULT_EVENT_TYPE = EventType.ACTIVE;

    public static final Long DEFAULT_TIMESTAMP_USEC = 0L;

    private static final long serialVersionUID = 0L;

    @WireField(adapter = "thanos.ClientAppStateEvent$EventType#ADAPTER", tag = 1)
    public final EventType event_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long timestamp_usec;

    public ClientAppStateEvent(EventType event_type, Long timestamp_usec) {
        // Starts with no unknown fields.
        this(event_type, timestamp_usec, ByteString.EMPTY);
    }

    public ClientAppStateEvent(EventType event_type, Long timestamp_usec, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.event_type = event_type;
        this.timestamp_usec = timestamp_usec;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.event_type = event_type;
        builder.timestamp_usec = timestamp_usec;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ClientAppStateEvent)) {
            return false;
        }
        ClientAppStateEvent that = (ClientAppStateEvent) other;
        // Unknown bytes count toward equality, and Internal.equals handles null fields.
        return unknownFields().equals(that.unknownFields())
                && Internal.equals(event_type, that.event_type)
                && Internal.equals(timestamp_usec, that.timestamp_usec);
    }

    @Override
    public int hashCode() {
        // Uses the inherited hashCode cache, where 0 means not computed. Null fields add 0 after
        // each multiply by 37.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (event_type != null ? event_type.hashCode() : 0);
            result = result * 37 + (timestamp_usec != null ? timestamp_usec.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (event_type != null) builder.append(", event_type=").append(event_type);
        if (timestamp_usec != null) builder.append(", timestamp_usec=").append(timestamp_usec);
        // The first ", " is swapped for the prefix. Only timestamp_usec 5 gives
        // "ClientAppStateEvent{timestamp_usec=5}", and no fields gives "ClientAppStateEvent{}".
        return builder.replace(0, 2, "ClientAppStateEvent{").append('}').toString();
    }

    private static final class ProtoAdapter_ClientAppStateEvent extends ProtoAdapter<ClientAppStateEvent> {
        public ProtoAdapter_ClientAppStateEvent() {
            super(FieldEncoding.LENGTH_DELIMITED, ClientAppStateEvent.class);
        }

        @Override
        public int encodedSize(ClientAppStateEvent value) {
            // Must match encode's fields so that the length prefix is right.
            return EventType.ADAPTER.encodedSizeWithTag(1, value.event_type)
                    + ProtoAdapter.INT64.encodedSizeWithTag(2, value.timestamp_usec)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ClientAppStateEvent value) throws IOException {
            EventType.ADAPTER.encodeWithTag(writer, 1, value.event_type);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, value.timestamp_usec);
            // Unknown bytes, including out-of-range event types kept during decode, come after the
            // known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ClientAppStateEvent decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be handed back to endMessage once the loop ends.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        try {
                            // A number with no EventType constant, such as 7, makes decode throw
                            // instead of returning.
                            builder.event_type(EventType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // The raw number is kept as a varint unknown field on tag 1, so
                            // re-encoding writes 7 again. event_type keeps its earlier value,
                            // which is null if it was never set.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.timestamp_usec(ProtoAdapter.INT64.decode(reader));
                        break;
                    default:
                        // Other tags are read by their wire encoding and kept as unknown fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ClientAppStateEvent redact(ClientAppStateEvent value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed, and event_type and timestamp_usec pass through.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ClientAppStateEvent, Builder> {
        public EventType event_type;

        public Long timestamp_usec;

        public Builder() {
        }

        public Builder event_type(EventType event_type) {
            this.event_type = event_type;
            return this;
        }

        public Builder timestamp_usec(Long timestamp_usec) {
            this.timestamp_usec = timestamp_usec;
            return this;
        }

        @Override
        public ClientAppStateEvent build() {
            // Passes the unknown fields gathered during decode or newBuilder.
            return new ClientAppStateEvent(event_type, timestamp_usec, super.buildUnknownFields());
        }
    }

    /**
     * Each constant carries the number written on the wire, not its ordinal.
     */
    public enum EventType implements WireEnum {
        ACTIVE(0),

        INACTIVE(1),

        BACKGROUND(2),

        WILL_TERMINATE(3);

        public static final ProtoAdapter<EventType> ADAPTER = new ProtoAdapter_EventType();

        private final int value;

        EventType(int value) {
            this.value = value;
        }

        /**
         * Returns null for any number outside 0–3, and the adapter below relies on that null.
         */
        public static EventType fromValue(int value) {
            switch (value) {
                case 0:
                    return ACTIVE;
                case 1:
                    return INACTIVE;
                case 2:
                    return BACKGROUND;
                case 3:
                    return WILL_TERMINATE;
                default:
                    return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        private static final class ProtoAdapter_EventType extends EnumAdapter<EventType> {
            ProtoAdapter_EventType() {
                super(EventType.class);
            }

            @Override
            protected EventType fromValue(int value) {
                // A null result here is what sends decode into its EnumConstantNotFoundException
                // branch.
                return EventType.fromValue(value);
            }
        }
    }
}
