/*
 * Defines an immutable Wire protobuf message holding an activity type plus string activity and
 * audio ids. Here activity_id is a string on tag 2, whereas DarwinAudio carries it as uint64.
 * Values move between the message and its Builder through newBuilder() and build(). The private
 * adapter encodes tags 1 to 3 followed by the preserved unknown bytes, and its decoder routes
 * unrecognized enum numbers and unknown tags into those unknown bytes.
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

import sprout.data_event.core_course.ActivityType;

public final class Glossary extends Message<Glossary, Glossary.Builder> {
    public static final ProtoAdapter<Glossary> ADAPTER = new ProtoAdapter_Glossary();

    private static final long serialVersionUID = 0L;

    /**
     * None of these defaults is applied by the constructors; an unset field stays null and is left
     * out of the encoding.
     */
    public static final ActivityType.Enum DEFAULT_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;

    public static final String DEFAULT_ACTIVITY_ID = "";

    public static final String DEFAULT_AUDIO_ID = "";

    @WireField(
            tag = 1,
            adapter = "sprout.data_event.core_course.ActivityType$Enum#ADAPTER"
    )
    public final ActivityType.Enum type;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )

    public final String activity_id;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )

    public final String audio_id;

    public Glossary(ActivityType.Enum type, String activity_id, String audio_id) {
        this(type, activity_id, audio_id, ByteString.EMPTY);
    }

    /**
     * Keeps every argument as passed, nulls included; the unknown bytes go to the superclass so
     * encode can append them unchanged.
     */
    public Glossary(ActivityType.Enum type, String activity_id, String audio_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.activity_id = activity_id;
        this.audio_id = audio_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.activity_id = activity_id;
        builder.audio_id = audio_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Glossary)) return false;
        Glossary o = (Glossary) other;
        // Unknown bytes are compared first, so a preserved unrecognized type number makes two
        // otherwise equal messages differ.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(type, o.type)
                && Internal.equals(activity_id, o.activity_id)
                && Internal.equals(audio_id, o.audio_id);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 counts as "not computed", so a hash that really is 0 is rebuilt on
        // each call. Each field contributes result*37 plus its hash, or 0 when null.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
            result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (type != null) builder.append(", type=").append(type);
        if (activity_id != null) builder.append(", activity_id=").append(activity_id);
        if (audio_id != null) builder.append(", audio_id=").append(audio_id);
        // Dropping the first two characters removes the leading ", "; with only audio_id "a1" set
        // the output is "Glossary{audio_id=a1}", and with nothing set it is "Glossary{}".
        return builder.replace(0, 2, "Glossary{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Glossary, Builder> {
        public ActivityType.Enum type;

        public String activity_id;

        public String audio_id;

        public Builder() {
        }

        public Builder type(ActivityType.Enum type) {
            this.type = type;
            return this;
        }

        public Builder activity_id(String activity_id) {
            this.activity_id = activity_id;
            return this;
        }

        public Builder audio_id(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        @Override
        public Glossary build() {
            // Unknown fields recorded on the builder, including those from decoding, become part
            // of the new message.
            return new Glossary(type, activity_id, audio_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Glossary extends ProtoAdapter<Glossary> {
        public ProtoAdapter_Glossary() {
            super(FieldEncoding.LENGTH_DELIMITED, Glossary.class);
        }

        @Override
        public int encodedSize(Glossary value) {
            // Null fields add 0 bytes, matching encode, which skips them.
            return ActivityType.Enum.ADAPTER.encodedSizeWithTag(1, value.type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.activity_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Glossary value) throws IOException {
            ActivityType.Enum.ADAPTER.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Glossary decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reading stops when nextTag returns -1 at the end of this message's bounds set by
            // beginMessage.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.type(ActivityType.Enum.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An unmatched type number is not dropped: it is stored as a VARINT
                            // unknown field under tag 1 and re-emitted by encode.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.activity_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Any tag other than 1 to 3 is skipped and recorded, then returned by
                        // endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Glossary redact(Glossary value) {
            // Only the unknown bytes are removed, because no field is marked redacted; type,
            // activity_id and audio_id are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
