/*
 * Defines an immutable protobuf message holding a timestamp field, whose name marks it as
 * microseconds, and three timezone fields, plus the Wire adapter that sizes, writes and reads it.
 * Instances come from Builder or the constructors. ADAPTER.decode fills a Builder from the wire
 * and calls build, and encode writes tags 1 to 4 in order followed by any unknown bytes kept from
 * decoding. Unset fields stay null and are left off the wire.
 */
package sprout.data_event.useraudio;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class RecordTime extends Message<RecordTime, RecordTime.Builder> {
    public static final ProtoAdapter<RecordTime> ADAPTER = new ProtoAdapter_RecordTime();
    /**
     * This class never applies these defaults, so a field left unset stays null.
     */
    public static final Integer DEFAULT_TIMEZONE = Integer.valueOf(0);
    public static final Long DEFAULT_TIMESTAMP_USEC = Long.valueOf(0L);
    public static final String DEFAULT_CLIENT_TIMEZONE = "";
    public static final Integer DEFAULT_TIMEZONE_OFFSET;
    private static final long serialVersionUID = 0L;

    static {
        // Gives DEFAULT_TIMEZONE_OFFSET the same Integer object as DEFAULT_TIMEZONE. The block
        // runs after the earlier field initializers in textual order, so DEFAULT_TIMEZONE is
        // already set here.
        DEFAULT_TIMEZONE_OFFSET = DEFAULT_TIMEZONE;
    }

    /**
     * Both INT32 fields accept negative numbers, but a negative value is sign-extended to a
     * 10-byte varint, so -1 costs 11 bytes with its key while 1 costs 2.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer timezone;
    /**
     * UINT64 on the wire but a signed Long in Java: a value above Long.MAX_VALUE decodes as a
     * negative Long, and encoding writes the same 64 bits back.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 2)
    public final Long timestamp_usec;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String client_timezone;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 4)
    public final Integer timezone_offset;

    public RecordTime(Integer timezone, Long timestamp_usec, String client_timezone, Integer timezone_offset) {
        this(timezone, timestamp_usec, client_timezone, timezone_offset, ByteString.EMPTY);
    }

    public RecordTime(Integer timezone, Long timestamp_usec, String client_timezone, Integer timezone_offset, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.timezone = timezone;
        this.timestamp_usec = timestamp_usec;
        this.client_timezone = client_timezone;
        this.timezone_offset = timezone_offset;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.timezone = this.timezone;
        builder.timestamp_usec = this.timestamp_usec;
        builder.client_timezone = this.client_timezone;
        builder.timezone_offset = this.timezone_offset;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof RecordTime)) {
            return false;
        } else {
            RecordTime o = (RecordTime) other;
            // Compares the unknown bytes first, then each field with null-safe Internal.equals, so
            // an absent timezone is not equal to a timezone of 0.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.timezone, o.timezone) ? false : (!Internal.equals(this.timestamp_usec, o.timestamp_usec) ? false : (!Internal.equals(this.client_timezone, o.client_timezone) ? false : Internal.equals(this.timezone_offset, o.timezone_offset))));
        }
    }

    public int hashCode() {
        // Cached in the inherited hashCode field with 0 meaning not computed. Fields fold in as
        // result * 37 plus the field's hash, with null adding 0.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.timezone != null ? this.timezone.hashCode() : 0);
            result = result * 37 + (this.timestamp_usec != null ? this.timestamp_usec.hashCode() : 0);
            result = result * 37 + (this.client_timezone != null ? this.client_timezone.hashCode() : 0);
            result = result * 37 + (this.timezone_offset != null ? this.timezone_offset.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Appends a ", name=value" piece for each present field and replaces the first two characters
     * with the class name; with none present it returns "RecordTime{}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.timezone != null) {
            builder.append(", timezone=").append(this.timezone);
        }

        if (this.timestamp_usec != null) {
            builder.append(", timestamp_usec=").append(this.timestamp_usec);
        }

        if (this.client_timezone != null) {
            builder.append(", client_timezone=").append(this.client_timezone);
        }

        if (this.timezone_offset != null) {
            builder.append(", timezone_offset=").append(this.timezone_offset);
        }

        return builder.replace(0, 2, "RecordTime{").append('}').toString();
    }

    /**
     * Setters overwrite the field and return the builder, and build passes along unknown fields
     * gathered during decode.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<RecordTime, Builder> {
        public Integer timezone;
        public Long timestamp_usec;
        public String client_timezone;
        public Integer timezone_offset;

        public Builder() {
        }

        public Builder timezone(Integer timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder timestamp_usec(Long timestamp_usec) {
            this.timestamp_usec = timestamp_usec;
            return this;
        }

        public Builder client_timezone(String client_timezone) {
            this.client_timezone = client_timezone;
            return this;
        }

        public Builder timezone_offset(Integer timezone_offset) {
            this.timezone_offset = timezone_offset;
            return this;
        }

        public RecordTime build() {
            return new RecordTime(this.timezone, this.timestamp_usec, this.client_timezone, this.timezone_offset, this.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_RecordTime extends ProtoAdapter<RecordTime> {
        public ProtoAdapter_RecordTime() {
            super(FieldEncoding.LENGTH_DELIMITED, RecordTime.class);
        }

        public int encodedSize(RecordTime value) {
            // Must sum exactly what encode writes: each field with its key, null fields costing
            // nothing, then the unknown bytes. Example: timezone 1 and timestamp_usec 1 alone give
            // 2 + 2 = 4 bytes.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.timezone) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp_usec) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.client_timezone) + ProtoAdapter.INT32.encodedSizeWithTag(4, value.timezone_offset) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, RecordTime value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.timezone);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp_usec);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.client_timezone);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.timezone_offset);
            writer.writeBytes(value.unknownFields());
        }

        public RecordTime decode(ProtoReader reader) throws IOException {
            // Loops until nextTag returns -1, and a repeated tag overwrites the earlier value.
            // Tags other than 1 to 4 are skipped by readUnknownField and returned by
            // endMessageAndGetUnknownFields, so encode writes them back.
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.timezone(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.timestamp_usec(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.client_timezone(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.timezone_offset(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
        }

        public RecordTime redact(RecordTime value) {
            // No field is annotated as redacted, so redaction keeps all four values and drops only
            // the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
