/*
 * Holds a client action event as an immutable protobuf message with two string ids, a microsecond
 * timestamp and a string-to-string attribute map, and converts it to and from the wire format with
 * the Wire library. Instances come from the constructors or from the nested Builder, and
 * newBuilder copies a message back into a Builder so it can be changed. The nested adapter writes
 * tags 1, 2, 4 and 5 in that order, then any kept unknown bytes. Decoding feeds each tag into a
 * Builder and keeps unrecognized tags as unknown fields, so they survive a re-encode. redact drops
 * only those unknown fields.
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
import java.util.Map;

import okio.ByteString;

public final class ClientActionEvent extends Message<ClientActionEvent, ClientActionEvent.Builder> {
    /**
     * The single adapter instance is handed to every message through the superclass constructor
     * and does all encoding, decoding and sizing.
     */
    public static final ProtoAdapter<ClientActionEvent> ADAPTER = new ProtoAdapter_ClientActionEvent();

    /**
     * No code in this class reads these defaults. A field left unset stays null and does not take
     * this value.
     */
    public static final String DEFAULT_ACTION_VIEW_ID = "";

    public static final String DEFAULT_PAGE_ID = "";

    public static final Long DEFAULT_ACTION_TIMESTAMP_USEC = 0L;

    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String action_view_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String page_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long action_timestamp_usec;

    /**
     * Tag 5 carries the map as repeated key/value entries, both strings, read and written by
     * attributesAdapter.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final Map<String, String> attributes;

    public ClientActionEvent(String action_view_id, String page_id, Long action_timestamp_usec, Map<String, String> attributes) {
        // Starts with no unknown fields, for events built directly rather than decoded.
        this(action_view_id, page_id, action_timestamp_usec, attributes, ByteString.EMPTY);
    }

    public ClientActionEvent(String action_view_id, String page_id, Long action_timestamp_usec, Map<String, String> attributes, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.action_view_id = action_view_id;
        this.page_id = page_id;
        this.action_timestamp_usec = action_timestamp_usec;
        // equals, hashCode and toString call methods on attributes without a null check, so this
        // field must end up non-null.
        this.attributes = Internal.immutableCopyOf("attributes", attributes);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.action_view_id = action_view_id;
        builder.page_id = page_id;
        builder.action_timestamp_usec = action_timestamp_usec;
        // The builder gets a map of its own, so entries can be added to it without touching this
        // message's map.
        builder.attributes = Internal.copyOf("attributes", attributes);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ClientActionEvent)) {
            return false;
        }
        ClientActionEvent that = (ClientActionEvent) other;
        // Unknown fields count toward equality. Two events with equal known fields but different
        // kept unknown bytes are not equal. Internal.equals compares the nullable fields.
        return unknownFields().equals(that.unknownFields())
                && Internal.equals(action_view_id, that.action_view_id)
                && Internal.equals(page_id, that.page_id)
                && Internal.equals(action_timestamp_usec, that.action_timestamp_usec)
                && attributes.equals(that.attributes);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from Message, and 0 means not yet computed. A hash
        // that really comes out as 0 is therefore recomputed on every call. Each field is folded
        // in as result * 37 + fieldHash, and a null field adds 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (action_view_id != null ? action_view_id.hashCode() : 0);
            result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
            result = result * 37 + (action_timestamp_usec != null ? action_timestamp_usec.hashCode() : 0);
            result = result * 37 + attributes.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (action_view_id != null) builder.append(", action_view_id=").append(action_view_id);
        if (page_id != null) builder.append(", page_id=").append(page_id);
        if (action_timestamp_usec != null)
            builder.append(", action_timestamp_usec=").append(action_timestamp_usec);
        if (!attributes.isEmpty()) builder.append(", attributes=").append(attributes);
        // Each present field is written with a leading ", ", and replace(0, 2, …) swaps the first
        // of these for the class prefix. For example, only page_id "p" gives ", page_id=p", which
        // becomes "ClientActionEvent{page_id=p}". With nothing present, replacing on the empty
        // buffer yields "ClientActionEvent{}".
        return builder.replace(0, 2, "ClientActionEvent{").append('}').toString();
    }

    private static final class ProtoAdapter_ClientActionEvent extends ProtoAdapter<ClientActionEvent> {
        private final ProtoAdapter<Map<String, String>> attributesAdapter =
                ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        public ProtoAdapter_ClientActionEvent() {
            super(FieldEncoding.LENGTH_DELIMITED, ClientActionEvent.class);
        }

        @Override
        public int encodedSize(ClientActionEvent value) {
            // Must cover the same tags as encode plus the unknown bytes, because this size becomes
            // the length prefix when the message is nested.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.action_view_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.page_id)
                    + ProtoAdapter.INT64.encodedSizeWithTag(4, value.action_timestamp_usec)
                    + attributesAdapter.encodedSizeWithTag(5, value.attributes)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ClientActionEvent value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.action_view_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.page_id);
            ProtoAdapter.INT64.encodeWithTag(writer, 4, value.action_timestamp_usec);
            attributesAdapter.encodeWithTag(writer, 5, value.attributes);
            // Unknown fields are written raw after all the known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ClientActionEvent decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage after the loop, which
            // closes this message's length-delimited scope.
            long token = reader.beginMessage();
            // nextTag returns -1 once the bytes of this message are used up.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.action_view_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.page_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.action_timestamp_usec(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 5:
                        // Entries are merged rather than replaced, so repeated tag-5 entries add
                        // up, and a later duplicate key overwrites an earlier one.
                        builder.attributes.putAll(attributesAdapter.decode(reader));
                        break;
                    default:
                        // An unrecognized tag is read by its wire encoding and kept, so
                        // re-encoding keeps it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ClientActionEvent redact(ClientActionEvent value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are cleared, and all known fields are copied unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The fields are public and may be assigned directly. Each setter returns this for chaining.
     */
    public static final class Builder extends Message.Builder<ClientActionEvent, Builder> {
        public String action_view_id;

        public String page_id;

        public Long action_timestamp_usec;

        public Map<String, String> attributes;

        public Builder() {
            // Starts empty and mutable so decode can putAll into it.
            attributes = Internal.newMutableMap();
        }

        public Builder action_view_id(String action_view_id) {
            this.action_view_id = action_view_id;
            return this;
        }

        public Builder page_id(String page_id) {
            this.page_id = page_id;
            return this;
        }

        public Builder action_timestamp_usec(Long action_timestamp_usec) {
            this.action_timestamp_usec = action_timestamp_usec;
            return this;
        }

        public Builder attributes(Map<String, String> attributes) {
            Internal.checkElementsNotNull(attributes);
            // Replaces the whole map rather than merging it into the current one.
            this.attributes = attributes;
            return this;
        }

        @Override
        public ClientActionEvent build() {
            // Passes the unknown fields gathered through addUnknownField during decode or
            // newBuilder.
            return new ClientActionEvent(action_view_id, page_id, action_timestamp_usec, attributes, super.buildUnknownFields());
        }
    }
}
