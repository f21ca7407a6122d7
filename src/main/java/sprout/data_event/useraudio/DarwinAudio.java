/*
 * Defines an immutable protobuf message on the Wire runtime. It pairs an activity type and a
 * numeric activity id with a resource kind and two string ids, and nests a fieldless message that
 * holds the Kind enum of resource types. Instances come from the constructors or from Builder,
 * whose build() passes its fields and gathered unknown bytes to the full constructor; newBuilder()
 * copies them back out for edits. The private adapter writes tags 1 to 5 and then the unknown
 * bytes, and its decoder fills a Builder tag by tag. Enum numbers with no matching constant, and
 * tags it does not know, are kept as unknown fields, so re-encoding carries them through.
 */
package sprout.data_event.useraudio;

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

import sprout.data_event.core_course.ActivityType;

public final class DarwinAudio extends Message<DarwinAudio, DarwinAudio.Builder> {
    /**
     * Shared codec that every constructor passes to the superclass; its encodedSize and encode
     * must list the same tags with the same adapters, or the computed length will disagree with
     * the bytes written.
     */
    public static final ProtoAdapter<DarwinAudio> ADAPTER = new ProtoAdapter_DarwinAudio();

    private static final long serialVersionUID = 0L;

    /**
     * These defaults mirror the proto3 zero values but the constructors do not apply them: a field
     * left unset stays null, and null fields are skipped when encoding and printing.
     */
    public static final ActivityType.Enum DEFAULT_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;

    public static final Long DEFAULT_ACTIVITY_ID = 0L;

    public static final Resource.Kind DEFAULT_RESOURCE_KIND = Resource.Kind.INVALID;

    public static final String DEFAULT_AUDIO_ID = "";

    public static final String DEFAULT_VIDEO_CLIP_ID = "";

    @WireField(
            tag = 1,
            adapter = "sprout.data_event.core_course.ActivityType$Enum#ADAPTER"
    )
    public final ActivityType.Enum type;

    /**
     * Encoded as uint64 but held in a signed Long, so an id of 2^64 − 1 on the wire decodes to -1L
     * here; unsigned ordering has to be checked with Long.compareUnsigned.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long activity_id;

    /**
     * Decoded through the nested Kind adapter; a wire number other than 0, 1 or 2 leaves this null
     * and is kept among the unknown fields instead.
     */
    @WireField(
            tag = 3,
            adapter = "sprout.data_event.useraudio.DarwinAudio$Resource$Kind#ADAPTER"
    )

    public final Resource.Kind resource_kind;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )

    public final String audio_id;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )

    public final String video_clip_id;

    public DarwinAudio(ActivityType.Enum type, Long activity_id, Resource.Kind resource_kind, String audio_id,
            String video_clip_id) {
        this(type, activity_id, resource_kind, audio_id, video_clip_id, ByteString.EMPTY);
    }

    /**
     * Stores each argument as given, nulls included; unknownFields holds raw bytes of fields this
     * class does not model, and the superclass keeps them so encode can write them back.
     */
    public DarwinAudio(ActivityType.Enum type, Long activity_id, Resource.Kind resource_kind, String audio_id,
            String video_clip_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.activity_id = activity_id;
        this.resource_kind = resource_kind;
        this.audio_id = audio_id;
        this.video_clip_id = video_clip_id;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so build() on an unchanged copy yields a
        // message equal to this one.
        Builder builder = new Builder();
        builder.type = type;
        builder.activity_id = activity_id;
        builder.resource_kind = resource_kind;
        builder.audio_id = audio_id;
        builder.video_clip_id = video_clip_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DarwinAudio)) return false;
        DarwinAudio o = (DarwinAudio) other;
        // Unknown fields take part in equality, so two messages with matching modelled fields are
        // unequal when only one kept an unrecognized enum number as an unknown field.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(type, o.type)
                && Internal.equals(activity_id, o.activity_id)
                && Internal.equals(resource_kind, o.resource_kind)
                && Internal.equals(audio_id, o.audio_id)
                && Internal.equals(video_clip_id, o.video_clip_id);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the superclass field hashCode, where 0 means not yet computed; a
        // message whose hash really is 0 is recomputed on every call, with the same result. Fields
        // are folded in as result*37 + field hash, null counting as 0, in the same order that
        // equals compares them.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
            result = result * 37 + (resource_kind != null ? resource_kind.hashCode() : 0);
            result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
            result = result * 37 + (video_clip_id != null ? video_clip_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (type != null) builder.append(", type=").append(type);
        if (activity_id != null) builder.append(", activity_id=").append(activity_id);
        if (resource_kind != null) builder.append(", resource_kind=").append(resource_kind);
        if (audio_id != null) builder.append(", audio_id=").append(audio_id);
        if (video_clip_id != null) builder.append(", video_clip_id=").append(video_clip_id);
        // Every appended part starts with ", ", and replacing the first two characters with the
        // prefix drops that leading separator; with only activity_id 7 set the result is
        // "DarwinAudio{activity_id=7}". With nothing set the buffer is empty, replace clamps its
        // end, and the result is "DarwinAudio{}".
        return builder.replace(0, 2, "DarwinAudio{").append('}').toString();
    }

    /**
     * Mutable holder whose public fields and chained setters can be set in any order; nothing is
     * validated, and build() works with every field still null.
     */
    public static final class Builder extends Message.Builder<DarwinAudio, Builder> {
        public ActivityType.Enum type;

        public Long activity_id;

        public Resource.Kind resource_kind;

        public String audio_id;

        public String video_clip_id;

        public Builder() {
        }

        public Builder type(ActivityType.Enum type) {
            this.type = type;
            return this;
        }

        public Builder activity_id(Long activity_id) {
            this.activity_id = activity_id;
            return this;
        }

        public Builder resource_kind(Resource.Kind resource_kind) {
            this.resource_kind = resource_kind;
            return this;
        }

        public Builder audio_id(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        public Builder video_clip_id(String video_clip_id) {
            this.video_clip_id = video_clip_id;
            return this;
        }

        @Override
        public DarwinAudio build() {
            // buildUnknownFields gathers the bytes added through addUnknownField and
            // addUnknownFields, including those the decoder records.
            return new DarwinAudio(type, activity_id, resource_kind, audio_id, video_clip_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DarwinAudio extends ProtoAdapter<DarwinAudio> {
        public ProtoAdapter_DarwinAudio() {
            super(FieldEncoding.LENGTH_DELIMITED, DarwinAudio.class);
        }

        @Override
        public int encodedSize(DarwinAudio value) {
            // encodedSizeWithTag returns 0 for a null value, matching encode, which writes nothing
            // for null, so the total is tag plus payload bytes of set fields plus the unknown
            // bytes.
            return ActivityType.Enum.ADAPTER.encodedSizeWithTag(1, value.type)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.activity_id)
                    + Resource.Kind.ADAPTER.encodedSizeWithTag(3, value.resource_kind)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.audio_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.video_clip_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DarwinAudio value) throws IOException {
            // Fields go out in ascending tag order and the unknown bytes follow verbatim, so a
            // decoded message with preserved unknowns re-encodes with the same fields.
            ActivityType.Enum.ADAPTER.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.activity_id);
            Resource.Kind.ADAPTER.encodeWithTag(writer, 3, value.resource_kind);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.audio_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.video_clip_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DarwinAudio decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be handed back to endMessageAndGetUnknownFields to close this same
            // nested message and collect the unknown fields read within it.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        try {
                            // The enum adapter throws when the varint matches no constant; the raw
                            // number is re-added under tag 1 as a VARINT unknown field so it
                            // survives re-encoding.
                            builder.type(ActivityType.Enum.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // A tag that appears twice overwrites the earlier value, so the last
                    // occurrence wins.
                    case 2: builder.activity_id(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: {
                        try {
                            builder.resource_kind(Resource.Kind.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 4: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.video_clip_id(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Skips this field's payload and records it for
                        // endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public DarwinAudio redact(DarwinAudio value) {
            // No field here is marked redacted, so redaction only drops unknown fields and keeps
            // every modelled value.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }


    /**
     * Message with no fields of its own that serves as the enclosing scope for Kind; its adapter
     * reads and writes nothing but unknown bytes.
     */
    public static final class Resource extends Message<Resource, Resource.Builder> {
        public static final ProtoAdapter<Resource> ADAPTER = new ProtoAdapter_Resource();

        private static final long serialVersionUID = 0L;

        public Resource() {
            this(ByteString.EMPTY);
        }

        public Resource(ByteString unknownFields) {
            super(ADAPTER, unknownFields);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Resource)) return false;
            Resource o = (Resource) other;
            return unknownFields().equals(o.unknownFields());
        }

        @Override
        public int hashCode() {
            return unknownFields().hashCode();
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // No fields are appended, so the buffer is empty, replace clamps its end, and the
            // output is always "Resource{}".
            return builder.replace(0, 2, "Resource{").append('}').toString();
        }

        public static final class Builder extends Message.Builder<Resource, Builder> {
            @Override
            public Resource build() {
                return new Resource(super.buildUnknownFields());
            }
        }

        private static final class ProtoAdapter_Resource extends ProtoAdapter<Resource> {
            public ProtoAdapter_Resource() {
                super(FieldEncoding.LENGTH_DELIMITED, Resource.class);
            }

            @Override
            public int encodedSize(Resource value) {
                return value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, Resource value) throws IOException {
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public Resource decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                // With no case but default, every tag read here is skipped and kept as an unknown
                // field.
                for (int tag; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        default: {
                            reader.readUnknownField(tag);
                        }
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            @Override
            public Resource redact(Resource value) {
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        /**
         * The numbers in parentheses are the wire values for each constant; getValue supplies them
         * to the encoder.
         */
        public enum Kind implements WireEnum {
            INVALID(0),
            AUDIO(1),
            VIDEO_CLIP(2);

            public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

            private final int value;

            Kind(int value) {
                this.value = value;
            }

            /**
             * Return the constant for {@code value} or null.
             */
            public static Kind fromValue(int value) {
                // Returning null for an unmatched number, such as 3, is what makes the enum
                // adapter signal an unknown constant, which DarwinAudio's decoder then keeps as an
                // unknown field.
                switch (value) {
                    case 0: return INVALID;
                    case 1: return AUDIO;
                    case 2: return VIDEO_CLIP;
                    default: return null;
                }
            }

            @Override
            public int getValue() {
                return value;
            }

            private static final class ProtoAdapter_Kind extends EnumAdapter<Kind> {
                ProtoAdapter_Kind() {
                    super(Kind.class);
                }

                @Override
                protected Kind fromValue(int value) {
                    return Kind.fromValue(value);
                }
            }
        }
    }

}
