/*
 * Holds one immutable protobuf message with four optional fields (two int32 millisecond
 * timestamps, an int32 index and a string) and converts it to and from wire bytes through the Wire
 * runtime. Instances come either straight from the constructors or from Builder, whose build
 * passes the builder's fields plus any collected unknown fields to the five-argument constructor.
 * ADAPTER encodes the fields in tag order 1 to 4 and then any preserved unknown bytes, and decodes
 * by filling a Builder tag by tag. newBuilder copies a message back into a Builder, so a changed
 * copy can be made without touching the original.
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

public final class SpottedRuntime extends Message<SpottedRuntime, SpottedRuntime.Builder> {
    /**
     * Shared codec for this type; the constructor hands it to the superclass, so every instance
     * serializes through it.
     */
    public static final ProtoAdapter<SpottedRuntime> ADAPTER = new ProtoAdapter_SpottedRuntime();

    public static final Integer DEFAULT_START_TIMESTAMP_MILLI = 0;

    public static final Integer DEFAULT_END_TIMESTAMP_MILLI = 0;

    public static final Integer DEFAULT_SPOTTED_INDEX = 0;

    public static final String DEFAULT_SPOTTED_TEXT = "";

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer start_timestamp_milli;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer end_timestamp_milli;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer spotted_index;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String spotted_text;

    public SpottedRuntime(Integer start_timestamp_milli, Integer end_timestamp_milli, Integer spotted_index, String spotted_text) {
        // Convenience form for a new message that carries no unrecognized fields.
        this(start_timestamp_milli, end_timestamp_milli, spotted_index, spotted_text, ByteString.EMPTY);
    }

    public SpottedRuntime(Integer start_timestamp_milli, Integer end_timestamp_milli, Integer spotted_index, String spotted_text, ByteString unknownFields) {
        // Keeps the raw bytes of fields whose tags are not 1 to 4, so they survive a decode and
        // re-encode round trip.
        super(ADAPTER, unknownFields);
        this.start_timestamp_milli = start_timestamp_milli;
        this.end_timestamp_milli = end_timestamp_milli;
        this.spotted_index = spotted_index;
        this.spotted_text = spotted_text;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.start_timestamp_milli = start_timestamp_milli;
        builder.end_timestamp_milli = end_timestamp_milli;
        builder.spotted_index = spotted_index;
        builder.spotted_text = spotted_text;
        // Copying the preserved unknown bytes lets build on an untouched builder reproduce a
        // message equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SpottedRuntime)) return false;
        SpottedRuntime o = (SpottedRuntime) other;
        // Null-aware comparison: two messages with the same field values but different unknown
        // bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(start_timestamp_milli, o.start_timestamp_milli)
                && Internal.equals(end_timestamp_milli, o.end_timestamp_milli)
                && Internal.equals(spotted_index, o.spotted_index)
                && Internal.equals(spotted_text, o.spotted_text);
    }

    public int hashCode() {
        // hashCode is the cache field inherited from Message, and 0 means not yet computed, so a
        // message whose hash really comes out as 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step folds in one field as result*37 + fieldHash, with null counting as 0; for
            // example, a running result of 2 and a start value of 5 give 2*37+5 = 79.
            result = result * 37 + (start_timestamp_milli != null ? start_timestamp_milli.hashCode() : 0);
            result = result * 37 + (end_timestamp_milli != null ? end_timestamp_milli.hashCode() : 0);
            result = result * 37 + (spotted_index != null ? spotted_index.hashCode() : 0);
            result = result * 37 + (spotted_text != null ? spotted_text.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (start_timestamp_milli != null) builder.append(", start_timestamp_milli=").append(start_timestamp_milli);
        if (end_timestamp_milli != null) builder.append(", end_timestamp_milli=").append(end_timestamp_milli);
        if (spotted_index != null) builder.append(", spotted_index=").append(spotted_index);
        if (spotted_text != null) builder.append(", spotted_text=").append(spotted_text);
        // Every appended part starts with ", ", so replacing the first two characters swaps the
        // leading separator for the type name; with no fields set the buffer is empty, the replace
        // only inserts the prefix, and the result is SpottedRuntime{}.
        return builder.replace(0, 2, "SpottedRuntime{").append('}').toString();
    }

    private static final class ProtoAdapter_SpottedRuntime extends ProtoAdapter<SpottedRuntime> {
        public ProtoAdapter_SpottedRuntime() {
            // Length-delimited because an embedded message is written as a length prefix followed
            // by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, SpottedRuntime.class);
        }

        public int encodedSize(SpottedRuntime value) {
            // Null fields add 0 bytes; a set int32 costs a one-byte key plus its varint, so
            // start_timestamp_milli = 5 adds 2 bytes, while any negative int32 takes a 10-byte
            // varint.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.start_timestamp_milli) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.end_timestamp_milli) + ProtoAdapter.INT32.encodedSizeWithTag(3, value.spotted_index) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.spotted_text) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SpottedRuntime value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.start_timestamp_milli);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.end_timestamp_milli);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.spotted_index);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.spotted_text);
            // Unknown bytes go last, after the known fields, and match the size counted in
            // encodedSize.
            writer.writeBytes(value.unknownFields());
        }

        public SpottedRuntime decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes; if a tag repeats, the later
            // value overwrites the earlier one in the builder.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.start_timestamp_milli(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.end_timestamp_milli(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.spotted_index(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 4:
                        builder.spotted_text(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are buffered by the reader rather than dropped, then
                        // collected into the builder after the loop.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            // A field missing from the input stays null in the result.
            return builder.build();
        }

        public SpottedRuntime redact(SpottedRuntime value) {
            Builder builder = value.newBuilder();
            // Redaction strips only the unknown bytes; all four known fields are copied over
            // unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SpottedRuntime, Builder> {
        /**
         * Builder fields are public and mutable, and build reads their current values, so one
         * builder can produce several messages.
         */
        public Integer start_timestamp_milli;

        public Integer end_timestamp_milli;

        public Integer spotted_index;

        public String spotted_text;

        public Builder start_timestamp_milli(Integer start_timestamp_milli) {
            this.start_timestamp_milli = start_timestamp_milli;
            return this;
        }

        public Builder end_timestamp_milli(Integer end_timestamp_milli) {
            this.end_timestamp_milli = end_timestamp_milli;
            return this;
        }

        public Builder spotted_index(Integer spotted_index) {
            this.spotted_index = spotted_index;
            return this;
        }

        public Builder spotted_text(String spotted_text) {
            this.spotted_text = spotted_text;
            return this;
        }

        public SpottedRuntime build() {
            return new SpottedRuntime(start_timestamp_milli, end_timestamp_milli, spotted_index, spotted_text, super.buildUnknownFields());
        }
    }
}
