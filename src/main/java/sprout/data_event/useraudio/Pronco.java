/*
 * Defines an immutable protobuf message with five optional fields: an activity type, an activity
 * id, a resource kind and two resource ids. It also holds the Wire adapter that sizes, writes and
 * reads the message. Callers create instances through Builder or the constructors and encode them
 * through ADAPTER, whose decode fills a fresh Builder field by field and then calls build. Bytes
 * with tags the adapter does not know, and enum numbers outside the known constants, are carried
 * in unknownFields, so decoding and re-encoding keeps them. The nested Resource message has no
 * declared fields and holds only unknown bytes; its Kind enum supplies the values of field 3.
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

public final class Pronco extends Message<sprout.data_event.useraudio.Pronco, sprout.data_event.useraudio.Pronco.Builder> {
    /**
     * The single adapter that both constructors hand to Message; encoding, decoding and redaction
     * of every instance go through it.
     */
    public static final ProtoAdapter<sprout.data_event.useraudio.Pronco> ADAPTER = new ProtoAdapter_Pronco();
    /**
     * Default values for fields 1 to 5. Nothing in this class substitutes them, so a field left
     * unset stays null and is simply not written.
     */
    public static final ActivityType.Enum DEFAULT_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;
    public static final String DEFAULT_ACTIVITY_ID = "";
    public static final Resource.Kind DEFAULT_RESOURCE_KIND = Resource.Kind.INVALID;
    public static final String DEFAULT_AUDIO_ID = "";
    public static final String DEFAULT_VIDEO_CLIP_ID = "";
    private static final long serialVersionUID = 0L;
    /**
     * Each tag is the protobuf field number and the adapter string names its codec. encodedSize,
     * encode and decode below must use the same tag and codec for each field, or sizes and bytes
     * will disagree.
     */
    @WireField(adapter = "sprout.data_event.core_course.ActivityType$Enum#ADAPTER", tag = 1)
    public final ActivityType.Enum type;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String activity_id;
    @WireField(adapter = "sprout.data_event.useraudio.Pronco$Resource$Kind#ADAPTER", tag = 3)
    public final Resource.Kind resource_kind;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String audio_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String video_clip_id;

    /**
     * Builds a message with no unknown fields. Any argument may be null, which means the field is
     * absent.
     */
    public Pronco(ActivityType.Enum type, String activity_id, Resource.Kind resource_kind, String audio_id, String video_clip_id) {
        this(type, activity_id, resource_kind, audio_id, video_clip_id, ByteString.EMPTY);
    }

    /**
     * Stores the values as given without checking them. unknownFields holds encoded fields this
     * class does not model, and encode writes them back verbatim.
     */
    public Pronco(ActivityType.Enum type, String activity_id, Resource.Kind resource_kind, String audio_id, String video_clip_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.activity_id = activity_id;
        this.resource_kind = resource_kind;
        this.audio_id = audio_id;
        this.video_clip_id = video_clip_id;
    }

    /**
     * Copies every field and the unknown bytes, so building the result without changes yields a
     * message equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = this.type;
        builder.activity_id = this.activity_id;
        builder.resource_kind = this.resource_kind;
        builder.audio_id = this.audio_id;
        builder.video_clip_id = this.video_clip_id;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Equal only if the unknown bytes match as well as all five fields. Internal.equals treats two
     * nulls as equal, so an absent field matches only another absent field, not an empty string or
     * the default enum constant.
     */
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof sprout.data_event.useraudio.Pronco)) {
            return false;
        } else {
            sprout.data_event.useraudio.Pronco o = (sprout.data_event.useraudio.Pronco)other;
            return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.type, o.type)?false:(!Internal.equals(this.activity_id, o.activity_id)?false:(!Internal.equals(this.resource_kind, o.resource_kind)?false:(!Internal.equals(this.audio_id, o.audio_id)?false:Internal.equals(this.video_clip_id, o.video_clip_id)))));
        }
    }

    /**
     * The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
     * message whose hash really comes out as 0 is recomputed on every call. Each step multiplies
     * by 37 and adds the next field's hash, with null counting as 0, so the result depends on
     * field order.
     */
    public int hashCode() {
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.type != null?this.type.hashCode():0);
            result = result * 37 + (this.activity_id != null?this.activity_id.hashCode():0);
            result = result * 37 + (this.resource_kind != null?this.resource_kind.hashCode():0);
            result = result * 37 + (this.audio_id != null?this.audio_id.hashCode():0);
            result = result * 37 + (this.video_clip_id != null?this.video_clip_id.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Each present field appends a piece starting with ", ", and the final replace swaps the first
     * two characters, that leading comma and space, for the class name. With no fields set the
     * buffer is empty, replace clamps its end to length zero, and the result is "Pronco{}". String
     * values appear unquoted.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.type != null) {
            builder.append(", type=").append(this.type);
        }

        if(this.activity_id != null) {
            builder.append(", activity_id=").append(this.activity_id);
        }

        if(this.resource_kind != null) {
            builder.append(", resource_kind=").append(this.resource_kind);
        }

        if(this.audio_id != null) {
            builder.append(", audio_id=").append(this.audio_id);
        }

        if(this.video_clip_id != null) {
            builder.append(", video_clip_id=").append(this.video_clip_id);
        }

        return builder.replace(0, 2, "Pronco{").append('}').toString();
    }

    /**
     * Mutable collector used by callers and by decode. Setters return the builder for chaining,
     * and a later call for the same field overwrites the earlier value; fields may stay null.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<sprout.data_event.useraudio.Pronco, Builder> {
        public ActivityType.Enum type;
        public String activity_id;
        public Resource.Kind resource_kind;
        public String audio_id;
        public String video_clip_id;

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

        public sprout.data_event.useraudio.Pronco build() {
            // Passes the collected unknown fields along, so values preserved during decode survive
            // into the built message.
            return new sprout.data_event.useraudio.Pronco(this.type, this.activity_id, this.resource_kind, this.audio_id, this.video_clip_id, this.buildUnknownFields());
        }
    }

    /**
     * Message with no declared fields: its whole content is whatever unknown bytes it carried, so
     * equality, hashing and encoding all reduce to those bytes.
     */
    public static final class Resource extends Message<sprout.data_event.useraudio.Pronco.Resource, sprout.data_event.useraudio.Pronco.Resource.Builder> {
        public static final ProtoAdapter<sprout.data_event.useraudio.Pronco.Resource> ADAPTER = new ProtoAdapter_Resource();
        private static final long serialVersionUID = 0L;

        public Resource() {
            this(ByteString.EMPTY);
        }

        public Resource(ByteString unknownFields) {
            super(ADAPTER, unknownFields);
        }

        public sprout.data_event.useraudio.Pronco.Resource.Builder newBuilder() {
            sprout.data_event.useraudio.Pronco.Resource.Builder builder = new sprout.data_event.useraudio.Pronco.Resource.Builder();
            builder.addUnknownFields(this.unknownFields());
            return builder;
        }

        public boolean equals(Object other) {
            if(other == this) {
                return true;
            } else if(!(other instanceof sprout.data_event.useraudio.Pronco.Resource)) {
                return false;
            } else {
                sprout.data_event.useraudio.Pronco.Resource o = (sprout.data_event.useraudio.Pronco.Resource)other;
                return this.unknownFields().equals(o.unknownFields());
            }
        }

        public int hashCode() {
            return this.unknownFields().hashCode();
        }

        /**
         * With no fields to append the buffer is empty, and replace, its end clamped to length
         * zero, yields exactly "Resource{}".
         */
        public String toString() {
            StringBuilder builder = new StringBuilder();
            return builder.replace(0, 2, "Resource{").append('}').toString();
        }

        /**
         * Enum for field 3 of Pronco. Each constant carries the number written on the wire, which
         * getValue returns and fromValue maps back.
         */
        public static enum Kind implements WireEnum {
            INVALID(0),
            AUDIO(1),
            VIDEO_CLIP(2);

            public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();
            private final int value;

            private Kind(int value) {
                this.value = value;
            }

            /**
             * Returns null for any number other than 0, 1 or 2. During decode the enum adapter
             * turns that null into EnumConstantNotFoundException, which ProtoAdapter_Pronco
             * catches. A new constant needs a matching case here, or it will never be decoded.
             */
            public static Kind fromValue(int value) {
                switch(value) {
                    case 0:
                        return INVALID;
                    case 1:
                        return AUDIO;
                    case 2:
                        return VIDEO_CLIP;
                    default:
                        return null;
                }
            }

            public int getValue() {
                return this.value;
            }

            /**
             * Plugs Kind into the generic EnumAdapter: writing uses getValue and reading goes
             * through Kind.fromValue.
             */
            private static final class ProtoAdapter_Kind extends EnumAdapter<Kind> {
                ProtoAdapter_Kind() {
                    super(Kind.class);
                }

                protected Kind fromValue(int value) {
                    return Kind.fromValue(value);
                }
            }
        }

        public static final class Builder extends com.squareup.wire.Message.Builder<sprout.data_event.useraudio.Pronco.Resource, sprout.data_event.useraudio.Pronco.Resource.Builder> {
            public Builder() {
            }

            public sprout.data_event.useraudio.Pronco.Resource build() {
                return new sprout.data_event.useraudio.Pronco.Resource(super.buildUnknownFields());
            }
        }

        /**
         * Because Resource has no fields, its size is just the unknown bytes and encoding writes
         * them unchanged.
         */
        private static final class ProtoAdapter_Resource extends ProtoAdapter<sprout.data_event.useraudio.Pronco.Resource> {
            public ProtoAdapter_Resource() {
                super(FieldEncoding.LENGTH_DELIMITED, sprout.data_event.useraudio.Pronco.Resource.class);
            }

            public int encodedSize(sprout.data_event.useraudio.Pronco.Resource value) {
                return value.unknownFields().size();
            }

            public void encode(ProtoWriter writer, sprout.data_event.useraudio.Pronco.Resource value) throws IOException {
                writer.writeBytes(value.unknownFields());
            }

            public sprout.data_event.useraudio.Pronco.Resource decode(ProtoReader reader) throws IOException {
                sprout.data_event.useraudio.Pronco.Resource.Builder builder = new sprout.data_event.useraudio.Pronco.Resource.Builder();
                // Tag -1 from nextTag marks the end of this message.
                // endMessageAndGetUnknownFields, given the token from beginMessage, returns every
                // field that readUnknownField skipped, which here is all of them.
                long token = reader.beginMessage();

                while(true) {
                    int tag = reader.nextTag();
                    if(tag == -1) {
                        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                        return builder.build();
                    }

                    reader.readUnknownField(tag);
                }
            }

            /**
             * Redaction drops the unknown bytes, and since Resource has nothing else, every
             * redacted Resource is empty.
             */
            public sprout.data_event.useraudio.Pronco.Resource redact(sprout.data_event.useraudio.Pronco.Resource value) {
                sprout.data_event.useraudio.Pronco.Resource.Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Writes tags 1 to 5 in order and then the unknown bytes. encodedSize must add up exactly the
     * same pieces, because the length prefix written for this message when it is nested comes from
     * it.
     */
    private static final class ProtoAdapter_Pronco extends ProtoAdapter<sprout.data_event.useraudio.Pronco> {
        public ProtoAdapter_Pronco() {
            super(FieldEncoding.LENGTH_DELIMITED, sprout.data_event.useraudio.Pronco.class);
        }

        public int encodedSize(sprout.data_event.useraudio.Pronco value) {
            // A null field adds 0 bytes because encodedSizeWithTag skips nulls, just as
            // encodeWithTag writes nothing for them. Example: activity_id "ab" alone costs one key
            // byte, one length byte and two data bytes, 4 in total.
            return ActivityType.Enum.ADAPTER.encodedSizeWithTag(1, value.type) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.activity_id) + sprout.data_event.useraudio.Pronco.Resource.Kind.ADAPTER.encodedSizeWithTag(3, value.resource_kind) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.audio_id) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.video_clip_id) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, sprout.data_event.useraudio.Pronco value) throws IOException {
            ActivityType.Enum.ADAPTER.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
            sprout.data_event.useraudio.Pronco.Resource.Kind.ADAPTER.encodeWithTag(writer, 3, value.resource_kind);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.audio_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.video_clip_id);
            writer.writeBytes(value.unknownFields());
        }

        public sprout.data_event.useraudio.Pronco decode(ProtoReader reader) throws IOException {
            // Reads tags until nextTag returns -1. A field repeated in the input overwrites the
            // earlier value through the builder setter, so the last one wins. Tags other than 1 to
            // 5 are skipped by readUnknownField and collected at the end.
            sprout.data_event.useraudio.Pronco.Builder builder = new sprout.data_event.useraudio.Pronco.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        try {
                            builder.type(ActivityType.Enum.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // In field 1 or 3, an enum number with no matching constant, such as 7
                            // in field 3, is not dropped. It is stored as an unknown VARINT field
                            // under the same tag, so the field stays null but encode still writes
                            // the 7 back.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                        }
                        break;
                    case 2:
                        builder.activity_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        try {
                            builder.resource_kind(sprout.data_event.useraudio.Pronco.Resource.Kind.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                        }
                        break;
                    case 4:
                        builder.audio_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.video_clip_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
        }

        public sprout.data_event.useraudio.Pronco redact(sprout.data_event.useraudio.Pronco value) {
            // No field here is annotated as redacted, so all five values are kept and only the
            // unknown bytes are cleared.
            sprout.data_event.useraudio.Pronco.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
