/*
 * Models one audio event as a protobuf message on the Wire runtime: an outer SproutAixAudio holds
 * a nested LLXAudio, two strings, a platform enum, a child age and a Resource that picks at most
 * one of six context messages. Each message type pairs final public fields with a mutable Builder
 * and a private ProtoAdapter. Decode fills a fresh Builder tag by tag and calls build(),
 * newBuilder copies a value back into a Builder, and encode writes the known fields by tag
 * followed by the unknown bytes the value carried. Resource keeps its one-of rule twice: in
 * setters that null the other members and in a constructor that throws. AIHomework, XClass,
 * YClass, AIClass and BasicClass share one ten-field shape, and Training and Preview each just
 * wrap a BasicClass.
 */
package sprout.data_event.useraudio;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import data_event.Platform;

import java.io.IOException;

import okio.ByteString;

/**
 * Instances are immutable: all six fields are final and public, and an absent field is null rather
 * than its default. A changed copy comes from newBuilder(), the setters and build().
 */
public final class SproutAixAudio extends Message<SproutAixAudio, SproutAixAudio.Builder> {
    /**
     * A single codec instance is created at class initialisation and handed to Message by every
     * constructor. Encode, decode and redact of this type all run through it.
     */
    public static final ProtoAdapter<SproutAixAudio> ADAPTER = new ProtoAdapter_SproutAixAudio();

    private static final long serialVersionUID = 0L;

    /**
     * Decode and the constructors never copy these defaults into fields. A message without tag 2
     * keeps ua_qiniu_uri null, so callers wanting the protobuf default must apply it themselves.
     */
    public static final String DEFAULT_UA_QINIU_URI = "";

    public static final String DEFAULT_AUDIO_TEXT = "";

    /**
     * The default is the INVALID constant of Platform.Kind. A decoded message without tag 4 still
     * has platform null rather than this value, and so does one whose tag 4 number is unknown.
     */
    public static final Platform.Kind DEFAULT_PLATFORM = Platform.Kind.INVALID;

    public static final Integer DEFAULT_CHILD_AGE = 0;

    /**
     * The tag in this annotation must equal the literal 1 that ProtoAdapter_SproutAixAudio uses in
     * encodedSize, encode and decode, because the annotation and the hand-written adapter each
     * describe the wire layout on their own.
     */
    @WireField(
            tag = 1,
            adapter = "sprout.data_event.useraudio.LLXAudio#ADAPTER"
    )
    public final LLXAudio llx_audio;

    /**
     * Length-prefixed UTF-8 string at tag 2. The value "abc" costs one key byte, one length byte
     * and three data bytes, five in all.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ua_qiniu_uri;

    /**
     * An empty string and null differ on the wire. Null is skipped, while "" is still written as
     * key plus zero length (two bytes) and decodes back as "".
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio_text;

    /**
     * 平台种类
     */
    @WireField(
            tag = 4,
            adapter = "data_event.Platform$Kind#ADAPTER"
    )
    public final Platform.Kind platform;

    /**
     * Held as a nested message at tag 5. Resource's own constructor guarantees that at most one of
     * its six members is set.
     */
    @WireField(
            tag = 5,
            adapter = "sprout.data_event.useraudio.SproutAixAudio$Resource#ADAPTER"
    )
    public final Resource resource;

    /**
     * Signed int32 at tag 6. A negative value such as -1 is sign-extended to 64 bits by the
     * protobuf varint rules and takes ten bytes after its one-byte key.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer child_age;

    /**
     * For values built from scratch. It passes ByteString.EMPTY so the new message carries no
     * unknown bytes into equals, hashCode or encode.
     */
    public SproutAixAudio(LLXAudio llx_audio, String ua_qiniu_uri, String audio_text,
            Platform.Kind platform, Resource resource, Integer child_age) {
        this(llx_audio, ua_qiniu_uri, audio_text, platform, resource, child_age, ByteString.EMPTY);
    }

    /**
     * Used by Builder.build and therefore by decode. unknownFields holds the raw bytes of tags
     * this class does not model, which encode later writes back unchanged.
     */
    public SproutAixAudio(LLXAudio llx_audio, String ua_qiniu_uri, String audio_text,
            Platform.Kind platform, Resource resource, Integer child_age, ByteString unknownFields) {
        // Hands the adapter and unknown bytes to Message, from which unknownFields() returns them
        // for equals, hashCode and encode.
        super(ADAPTER, unknownFields);
        this.llx_audio = llx_audio;
        this.ua_qiniu_uri = ua_qiniu_uri;
        this.audio_text = audio_text;
        this.platform = platform;
        this.resource = resource;
        this.child_age = child_age;
    }

    /**
     * Copies each field and the unknown bytes into a fresh Builder, so building an untouched
     * result yields a value equal to this one. Redact starts from this copy.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.llx_audio = llx_audio;
        builder.ua_qiniu_uri = ua_qiniu_uri;
        builder.audio_text = audio_text;
        builder.platform = platform;
        builder.resource = resource;
        builder.child_age = child_age;
        // Without this step, a value edited through its builder and rebuilt would lose tags from
        // newer schemas that this class carries only as bytes.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Equality also requires identical unknown bytes. A value decoded from bytes with an extra tag
     * is therefore unequal to one built directly with the same six fields.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // instanceof is false for null, so equals(null) returns false without a check of its own.
        if (!(other instanceof SproutAixAudio)) return false;
        SproutAixAudio o = (SproutAixAudio) other;
        // Internal.equals treats two nulls as equal and null against a value as unequal. The &&
        // chain stops at the first mismatch.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(llx_audio, o.llx_audio)
                && Internal.equals(ua_qiniu_uri, o.ua_qiniu_uri)
                && Internal.equals(audio_text, o.audio_text)
                && Internal.equals(platform, o.platform)
                && Internal.equals(resource, o.resource)
                && Internal.equals(child_age, o.child_age);
    }

    /**
     * The result is cached in the hashCode field inherited from Message, where 0 means not yet
     * computed. A value whose hash is truly 0 is recomputed on every call but returns the same
     * number.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null adding 0. With only child_age = 5 set and unknown bytes hashing to h, the
            // result is h·37^6 + 5 in wrapping int arithmetic.
            result = result * 37 + (llx_audio != null ? llx_audio.hashCode() : 0);
            result = result * 37 + (ua_qiniu_uri != null ? ua_qiniu_uri.hashCode() : 0);
            result = result * 37 + (audio_text != null ? audio_text.hashCode() : 0);
            // An enum's hashCode is Object's identity hash, so a value with platform set can hash
            // differently in another JVM run. These hashes suit in-memory maps, not storage.
            result = result * 37 + (platform != null ? platform.hashCode() : 0);
            result = result * 37 + (resource != null ? resource.hashCode() : 0);
            result = result * 37 + (child_age != null ? child_age.hashCode() : 0);
            // Fields are final, so the stored hash stays valid for the object's lifetime. Two
            // threads racing here both compute and store the same number.
            hashCode = result;
        }
        return result;
    }

    /**
     * Builds ", name=value" pieces for non-null fields only. Unknown bytes are never printed, so
     * two unequal values can print the same text.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (llx_audio != null) builder.append(", llx_audio=").append(llx_audio);
        if (ua_qiniu_uri != null) builder.append(", ua_qiniu_uri=").append(ua_qiniu_uri);
        if (audio_text != null) builder.append(", audio_text=").append(audio_text);
        if (platform != null) builder.append(", platform=").append(platform);
        if (resource != null) builder.append(", resource=").append(resource);
        if (child_age != null) builder.append(", child_age=").append(child_age);
        // Replaces the leading ", " with "SproutAixAudio{". With every field null the buffer is
        // empty, StringBuilder.replace clamps the end index to 0, and the result is
        // "SproutAixAudio{}".
        return builder.replace(0, 2, "SproutAixAudio{").append('}').toString();
    }

    /**
     * Mutable counterpart used by callers and by decode. Nothing is checked here or in build(),
     * and fields may be assigned directly or through the chained setters.
     */
    public static final class Builder extends Message.Builder<SproutAixAudio, Builder> {
        public LLXAudio llx_audio;

        public String ua_qiniu_uri;

        public String audio_text;

        public Platform.Kind platform;

        public Resource resource;

        public Integer child_age;

        public Builder() {
        }

        /**
         * Each setter only stores the reference and returns this. Passing null unsets the field,
         * so encode then omits its tag.
         */
        public Builder llx_audio(LLXAudio llx_audio) {
            this.llx_audio = llx_audio;
            return this;
        }

        public Builder ua_qiniu_uri(String ua_qiniu_uri) {
            this.ua_qiniu_uri = ua_qiniu_uri;
            return this;
        }

        public Builder audio_text(String audio_text) {
            this.audio_text = audio_text;
            return this;
        }

        public Builder platform(Platform.Kind platform) {
            this.platform = platform;
            return this;
        }

        public Builder resource(Resource resource) {
            this.resource = resource;
            return this;
        }

        public Builder child_age(Integer child_age) {
            this.child_age = child_age;
            return this;
        }

        /**
         * buildUnknownFields() supplies the bytes gathered through addUnknownFields and
         * addUnknownField. This is how decode's unrecognised tags and unknown platform numbers
         * reach the new value.
         */
        @Override
        public SproutAixAudio build() {
            return new SproutAixAudio(llx_audio, ua_qiniu_uri, audio_text, platform, resource, child_age, super.buildUnknownFields());
        }
    }

    /**
     * Hand-written codec for this message. LENGTH_DELIMITED tells any enclosing message to write
     * it as key, byte length, then body.
     */
    private static final class ProtoAdapter_SproutAixAudio extends ProtoAdapter<SproutAixAudio> {
        public ProtoAdapter_SproutAixAudio() {
            super(FieldEncoding.LENGTH_DELIMITED, SproutAixAudio.class);
        }

        /**
         * Sums each field's tagged size, where a null field counts 0, plus the unknown bytes. The
         * total must match exactly what encode writes, since length prefixes are taken from it.
         * With only ua_qiniu_uri = "abc" and child_age = 7 set, the size is 5 + 2 = 7 bytes.
         */
        @Override
        public int encodedSize(SproutAixAudio value) {
            return LLXAudio.ADAPTER.encodedSizeWithTag(1, value.llx_audio)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.ua_qiniu_uri)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio_text)
                    + Platform.Kind.ADAPTER.encodedSizeWithTag(4, value.platform)
                    + Resource.ADAPTER.encodedSizeWithTag(5, value.resource)
                    + ProtoAdapter.INT32.encodedSizeWithTag(6, value.child_age)
                    + value.unknownFields().size();
        }

        /**
         * Writes fields in ascending tag order and the unknown bytes last. Null fields write
         * nothing, and each nested message is written as key, its encodedSize as length, then its
         * body.
         */
        @Override
        public void encode(ProtoWriter writer, SproutAixAudio value) throws IOException {
            LLXAudio.ADAPTER.encodeWithTag(writer, 1, value.llx_audio);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ua_qiniu_uri);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio_text);
            Platform.Kind.ADAPTER.encodeWithTag(writer, 4, value.platform);
            Resource.ADAPTER.encodeWithTag(writer, 5, value.resource);
            ProtoAdapter.INT32.encodeWithTag(writer, 6, value.child_age);
            // Unknown bytes already contain their own keys and are copied verbatim. An
            // unrecognised platform number kept by decode therefore reappears under tag 4 after
            // tag 6.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Loops until nextTag returns -1 at the end of this message's bounds, routing each known
         * tag to a builder setter. A repeated scalar tag overwrites the earlier value, so with tag
         * 2 read twice the second string wins.
         */
        @Override
        public SproutAixAudio decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token records where this message began and must be passed to
            // endMessageAndGetUnknownFields. That call closes these bounds so the enclosing reader
            // continues after them.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A second tag 1 replaces the first LLXAudio whole; the two are not merged
                    // field by field.
                    case 1: builder.llx_audio(LLXAudio.ADAPTER.decode(reader)); break;
                    case 2: builder.ua_qiniu_uri(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.audio_text(ProtoAdapter.STRING.decode(reader)); break;
                    // A Platform number with no matching constant raises
                    // EnumConstantNotFoundException. Catching it keeps one unmatched enum from
                    // failing the whole decode.
                    case 4: {
                        try {
                            builder.platform(Platform.Kind.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Stores the raw number as an unknown varint under tag 4 and leaves
                            // platform null. Wire value 99 with no constant yields platform ==
                            // null, and re-encoding writes tag 4 value 99 again.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 5: builder.resource(Resource.ADAPTER.decode(reader)); break;
                    case 6: builder.child_age(ProtoAdapter.INT32.decode(reader)); break;
                    // Any other tag, such as one added in a newer schema, is skipped by the reader
                    // while its bytes are kept for the unknown-field buffer.
                    default: reader.readUnknownField(tag); break;
                }
            }
            // Must follow the loop. It closes the message via the token and appends the kept
            // bytes, which land after any enum value already added in case 4.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        /**
         * Returns a copy whose unknown bytes are dropped and whose two nested messages pass
         * through their own redact. The four scalar fields are kept, as none of the WireField
         * annotations here marks a field redacted.
         */
        @Override
        public SproutAixAudio redact(SproutAixAudio value) {
            Builder builder = value.newBuilder();
            // Null nested messages stay null; only present ones are rebuilt by their adapters.
            if (builder.llx_audio != null) builder.llx_audio = LLXAudio.ADAPTER.redact(builder.llx_audio);
            if (builder.resource != null) builder.resource = Resource.ADAPTER.redact(builder.resource);
            // Dropping unknown bytes also removes any unrecognised platform number. A redacted
            // copy can therefore differ from the original even when all six fields match.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Acts as a protobuf one-of over six context messages. At most one field may be non-null, and
     * a Resource with all six null is also valid.
     */
    public static final class Resource extends Message<Resource, Resource.Builder> {
        public static final ProtoAdapter<Resource> ADAPTER = new ProtoAdapter_Resource();

        private static final long serialVersionUID = 0L;

        /**
         * Every member, tags 1 to 6, is a length-delimited nested message. Whichever one is set is
         * written as key, length and body, and its tag is what tells a reader which branch was
         * chosen.
         */
        @WireField(
                tag = 1,
                adapter = "sprout.data_event.useraudio.SproutAixAudio$Resource$AIClass#ADAPTER"
        )
        public final AIClass ai_class;

        @WireField(
                tag = 2,
                adapter = "sprout.data_event.useraudio.SproutAixAudio$Resource$XClass#ADAPTER"
        )
        public final XClass x_class;

        @WireField(
                tag = 3,
                adapter = "sprout.data_event.useraudio.SproutAixAudio$Resource$AIHomework#ADAPTER"
        )
        public final AIHomework ai_homework;

        @WireField(
                tag = 4,
                adapter = "sprout.data_event.useraudio.SproutAixAudio$Resource$YClass#ADAPTER"
        )
        public final YClass y_class;

        @WireField(
                tag = 5,
                adapter = "sprout.data_event.useraudio.SproutAixAudio$Resource$Preview#ADAPTER"
        )
        public final Preview preview;

        /**
         * A Training only wraps a BasicClass, so its body here is the BasicClass bytes behind one
         * more key and length.
         */
        @WireField(
                tag = 6,
                adapter = "sprout.data_event.useraudio.SproutAixAudio$Resource$Training#ADAPTER"
        )
        public final Training training;

        /**
         * Supplies no unknown bytes; the one-of check in the delegate still runs.
         */
        public Resource(AIClass ai_class, XClass x_class, AIHomework ai_homework, YClass y_class,
                Preview preview, Training training) {
            this(ai_class, x_class, ai_homework, y_class, preview, training, ByteString.EMPTY);
        }

        public Resource(AIClass ai_class, XClass x_class, AIHomework ai_homework, YClass y_class,
                Preview preview, Training training, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            // Throws IllegalArgumentException when two or more members are non-null. For example,
            // new Resource(a, x, null, null, null, null) fails, while a value built only through
            // setters never reaches this because each setter nulls the other five.
            if (Internal.countNonNull(ai_class, x_class, ai_homework, y_class, preview, training) > 1) {
                throw new IllegalArgumentException("at most one of ai_class, x_class, ai_homework, y_class, preview, training may be non-null");
            }
            this.ai_class = ai_class;
            this.x_class = x_class;
            this.ai_homework = ai_homework;
            this.y_class = y_class;
            this.preview = preview;
            this.training = training;
        }

        /**
         * Assigns the builder's fields directly rather than through its clearing setters. This
         * keeps the one-of intact because this value already holds at most one member.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.ai_class = ai_class;
            builder.x_class = x_class;
            builder.ai_homework = ai_homework;
            builder.y_class = y_class;
            builder.preview = preview;
            builder.training = training;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Compares all six members even though at most one is set. A Resource holding preview and
         * one holding training are unequal because each side has null where the other has a value.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Resource)) return false;
            Resource o = (Resource) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(ai_class, o.ai_class)
                    && Internal.equals(x_class, o.x_class)
                    && Internal.equals(ai_homework, o.ai_homework)
                    && Internal.equals(y_class, o.y_class)
                    && Internal.equals(preview, o.preview)
                    && Internal.equals(training, o.training);
        }

        /**
         * Same cached scheme as the outer message. With only y_class set, the five null members
         * add 0 and merely scale the running value by 37.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (ai_class != null ? ai_class.hashCode() : 0);
                result = result * 37 + (x_class != null ? x_class.hashCode() : 0);
                result = result * 37 + (ai_homework != null ? ai_homework.hashCode() : 0);
                result = result * 37 + (y_class != null ? y_class.hashCode() : 0);
                result = result * 37 + (preview != null ? preview.hashCode() : 0);
                result = result * 37 + (training != null ? training.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * Prints at most one member when the rule holds, e.g. "Resource{preview=Preview{...}}",
         * and "Resource{}" when none is set.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (ai_class != null) builder.append(", ai_class=").append(ai_class);
            if (x_class != null) builder.append(", x_class=").append(x_class);
            if (ai_homework != null) builder.append(", ai_homework=").append(ai_homework);
            if (y_class != null) builder.append(", y_class=").append(y_class);
            if (preview != null) builder.append(", preview=").append(preview);
            if (training != null) builder.append(", training=").append(training);
            return builder.replace(0, 2, "Resource{").append('}').toString();
        }

        /**
         * Its setters enforce the one-of by clearing the other five members. The public fields can
         * still be written directly, in which case build() throws if more than one is non-null.
         */
        public static final class Builder extends Message.Builder<Resource, Builder> {
            public AIClass ai_class;

            public XClass x_class;

            public AIHomework ai_homework;

            public YClass y_class;

            public Preview preview;

            public Training training;

            public Builder() {
            }

            /**
             * Calling x_class(x) then ai_class(a) leaves only ai_class. ai_class(null) clears
             * every member, yielding an empty Resource.
             */
            public Builder ai_class(AIClass ai_class) {
                this.ai_class = ai_class;
                this.x_class = null;
                this.ai_homework = null;
                this.y_class = null;
                this.preview = null;
                this.training = null;
                return this;
            }

            public Builder x_class(XClass x_class) {
                this.x_class = x_class;
                this.ai_class = null;
                this.ai_homework = null;
                this.y_class = null;
                this.preview = null;
                this.training = null;
                return this;
            }

            public Builder ai_homework(AIHomework ai_homework) {
                this.ai_homework = ai_homework;
                this.ai_class = null;
                this.x_class = null;
                this.y_class = null;
                this.preview = null;
                this.training = null;
                return this;
            }

            public Builder y_class(YClass y_class) {
                this.y_class = y_class;
                this.ai_class = null;
                this.x_class = null;
                this.ai_homework = null;
                this.preview = null;
                this.training = null;
                return this;
            }

            public Builder preview(Preview preview) {
                this.preview = preview;
                this.ai_class = null;
                this.x_class = null;
                this.ai_homework = null;
                this.y_class = null;
                this.training = null;
                return this;
            }

            /**
             * Each of the six setters nulls the same five others. A new member added without
             * extending every setter could survive next to another and make build() throw.
             */
            public Builder training(Training training) {
                this.training = training;
                this.ai_class = null;
                this.x_class = null;
                this.ai_homework = null;
                this.y_class = null;
                this.preview = null;
                return this;
            }

            /**
             * Runs the constructor's one-of check, which fails only if public fields were assigned
             * directly.
             */
            @Override
            public Resource build() {
                return new Resource(ai_class, x_class, ai_homework, y_class, preview, training, super.buildUnknownFields());
            }
        }

        /**
         * Codec for the one-of wrapper. Decode relies on the builder's clearing setters to resolve
         * conflicting input.
         */
        private static final class ProtoAdapter_Resource extends ProtoAdapter<Resource> {
            public ProtoAdapter_Resource() {
                super(FieldEncoding.LENGTH_DELIMITED, Resource.class);
            }

            /**
             * At most one term is non-zero because null members count 0. A preview whose body is
             * 10 bytes adds one key byte, one length byte and 10, giving 12 plus any unknown
             * bytes.
             */
            @Override
            public int encodedSize(Resource value) {
                return AIClass.ADAPTER.encodedSizeWithTag(1, value.ai_class)
                        + XClass.ADAPTER.encodedSizeWithTag(2, value.x_class)
                        + AIHomework.ADAPTER.encodedSizeWithTag(3, value.ai_homework)
                        + YClass.ADAPTER.encodedSizeWithTag(4, value.y_class)
                        + Preview.ADAPTER.encodedSizeWithTag(5, value.preview)
                        + Training.ADAPTER.encodedSizeWithTag(6, value.training)
                        + value.unknownFields().size();
            }

            /**
             * Only the set member produces output. An empty Resource with no unknown bytes encodes
             * to zero bytes, which an enclosing SproutAixAudio still frames as tag 5 with length
             * 0.
             */
            @Override
            public void encode(ProtoWriter writer, Resource value) throws IOException {
                AIClass.ADAPTER.encodeWithTag(writer, 1, value.ai_class);
                XClass.ADAPTER.encodeWithTag(writer, 2, value.x_class);
                AIHomework.ADAPTER.encodeWithTag(writer, 3, value.ai_homework);
                YClass.ADAPTER.encodeWithTag(writer, 4, value.y_class);
                Preview.ADAPTER.encodeWithTag(writer, 5, value.preview);
                Training.ADAPTER.encodeWithTag(writer, 6, value.training);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * If the input holds several member tags, each setter clears the previous one and the
             * last read wins. Tags 1 then 3 yield only ai_homework, so build() never sees two
             * members from decoding alone.
             */
            @Override
            public Resource decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        case 1: builder.ai_class(AIClass.ADAPTER.decode(reader)); break;
                        case 2: builder.x_class(XClass.ADAPTER.decode(reader)); break;
                        case 3: builder.ai_homework(AIHomework.ADAPTER.decode(reader)); break;
                        case 4: builder.y_class(YClass.ADAPTER.decode(reader)); break;
                        case 5: builder.preview(Preview.ADAPTER.decode(reader)); break;
                        case 6: builder.training(Training.ADAPTER.decode(reader)); break;
                        default: reader.readUnknownField(tag); break;
                    }
                }
                // Unknown tags, such as a seventh member from a newer schema, are kept as bytes
                // here and do not count against the one-of check.
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            /**
             * Recurses only into the present member. The nested redacts copy their values and drop
             * their own unknown bytes, since none of their fields is marked redacted.
             */
            @Override
            public Resource redact(Resource value) {
                Builder builder = value.newBuilder();
                if (builder.ai_class != null) builder.ai_class = AIClass.ADAPTER.redact(builder.ai_class);
                if (builder.x_class != null) builder.x_class = XClass.ADAPTER.redact(builder.x_class);
                if (builder.ai_homework != null) builder.ai_homework = AIHomework.ADAPTER.redact(builder.ai_homework);
                if (builder.y_class != null) builder.y_class = YClass.ADAPTER.redact(builder.y_class);
                if (builder.preview != null) builder.preview = Preview.ADAPTER.redact(builder.preview);
                if (builder.training != null) builder.training = Training.ADAPTER.redact(builder.training);
                // Also drops Resource's own unknown bytes, including any member tag this class
                // cannot read. A redacted Resource can therefore end up with no member at all.
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        /**
         * Holds eight unsigned 64-bit IDs at tags 1 to 8, a string at tag 9 and a signed round at
         * tag 10. XClass, YClass, AIClass and BasicClass use this same tag layout and differ only
         * in the name of the tag 5 field.
         */
        public static final class AIHomework extends Message<AIHomework, AIHomework.Builder> {
            public static final ProtoAdapter<AIHomework> ADAPTER = new ProtoAdapter_AIHomework();

            private static final long serialVersionUID = 0L;

            /**
             * The ID fields use UINT64 but are held in a signed Long. A wire value of 2^63 arrives
             * as Long.MIN_VALUE, so comparing or printing very large IDs needs Long's unsigned
             * helpers.
             */
            public static final Long DEFAULT_LEVEL_ID = 0L;

            public static final Long DEFAULT_MODULE_ID = 0L;

            public static final Long DEFAULT_UNIT_ID = 0L;

            public static final Long DEFAULT_LESSON_ID = 0L;

            public static final Long DEFAULT_AI_HOMEWORK_ID = 0L;

            public static final Long DEFAULT_SEGMENT_ID = 0L;

            public static final Long DEFAULT_ACTIVITY_GROUP_ID = 0L;

            public static final Long DEFAULT_ACTIVITY_ID = 0L;

            public static final String DEFAULT_ACTIVITY_PART_ID = "";

            public static final Integer DEFAULT_ROUND = 0;

            /**
             * 级别
             */
            @WireField(
                    tag = 1,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long level_id;

            /**
             * 模块
             */
            @WireField(
                    tag = 2,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long module_id;

            /**
             * 单元
             */
            @WireField(
                    tag = 3,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long unit_id;

            /**
             * 课时
             */
            @WireField(
                    tag = 4,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long lesson_id;

            /**
             * AI 习题课
             */
            @WireField(
                    tag = 5,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long ai_homework_id;

            /**
             * 课堂片段
             */
            @WireField(
                    tag = 6,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long segment_id;

            /**
             * 活动组
             */
            @WireField(
                    tag = 7,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long activity_group_id;

            /**
             * 活动
             */
            @WireField(
                    tag = 8,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long activity_id;

            /**
             * The only string among the identifiers, decoded as UTF-8. It is compared with
             * String.equals, so "a" and "A" are different parts.
             */
            @WireField(
                    tag = 9,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String activity_part_id;

            /**
             * 轮次
             */
            @WireField(
                    tag = 10,
                    adapter = "com.squareup.wire.ProtoAdapter#INT32"
            )
            public final Integer round;

            /**
             * Arguments run in tag order 1 to 10, and eight of them share the type Long. Swapping
             * two IDs in a call compiles without complaint and only shows up in the data.
             */
            public AIHomework(Long level_id, Long module_id, Long unit_id, Long lesson_id,
                    Long ai_homework_id, Long segment_id, Long activity_group_id,
                    Long activity_id, String activity_part_id, Integer round) {
                this(level_id, module_id, unit_id, lesson_id, ai_homework_id, segment_id, activity_group_id, activity_id, activity_part_id, round, ByteString.EMPTY);
            }

            /**
             * No validation is done: any field may be null and any ID zero or negative.
             */
            public AIHomework(Long level_id, Long module_id, Long unit_id, Long lesson_id,
                    Long ai_homework_id, Long segment_id, Long activity_group_id,
                    Long activity_id, String activity_part_id, Integer round,
                    ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.level_id = level_id;
                this.module_id = module_id;
                this.unit_id = unit_id;
                this.lesson_id = lesson_id;
                this.ai_homework_id = ai_homework_id;
                this.segment_id = segment_id;
                this.activity_group_id = activity_group_id;
                this.activity_id = activity_id;
                this.activity_part_id = activity_part_id;
                this.round = round;
            }

            /**
             * Field-for-field copy with unknown bytes. Redact depends on it to preserve the ten
             * known fields.
             */
            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.level_id = level_id;
                builder.module_id = module_id;
                builder.unit_id = unit_id;
                builder.lesson_id = lesson_id;
                builder.ai_homework_id = ai_homework_id;
                builder.segment_id = segment_id;
                builder.activity_group_id = activity_group_id;
                builder.activity_id = activity_id;
                builder.activity_part_id = activity_part_id;
                builder.round = round;
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            /**
             * Boxed Longs are compared with equals, not ==, so two separately decoded 5L values
             * match even when the objects differ.
             */
            @Override
            public boolean equals(Object other) {
                if (other == this) return true;
                if (!(other instanceof AIHomework)) return false;
                AIHomework o = (AIHomework) other;
                return unknownFields().equals(o.unknownFields())
                        && Internal.equals(level_id, o.level_id)
                        && Internal.equals(module_id, o.module_id)
                        && Internal.equals(unit_id, o.unit_id)
                        && Internal.equals(lesson_id, o.lesson_id)
                        && Internal.equals(ai_homework_id, o.ai_homework_id)
                        && Internal.equals(segment_id, o.segment_id)
                        && Internal.equals(activity_group_id, o.activity_group_id)
                        && Internal.equals(activity_id, o.activity_id)
                        && Internal.equals(activity_part_id, o.activity_part_id)
                        && Internal.equals(round, o.round);
            }

            /**
             * Long.hashCode folds the high 32 bits into the low ones. As a result, level_id 1 and
             * level_id 4294967296 (2^32) contribute the same 1 to the running hash.
             */
            @Override
            public int hashCode() {
                int result = hashCode;
                if (result == 0) {
                    result = unknownFields().hashCode();
                    result = result * 37 + (level_id != null ? level_id.hashCode() : 0);
                    result = result * 37 + (module_id != null ? module_id.hashCode() : 0);
                    result = result * 37 + (unit_id != null ? unit_id.hashCode() : 0);
                    result = result * 37 + (lesson_id != null ? lesson_id.hashCode() : 0);
                    result = result * 37 + (ai_homework_id != null ? ai_homework_id.hashCode() : 0);
                    result = result * 37 + (segment_id != null ? segment_id.hashCode() : 0);
                    result = result * 37 + (activity_group_id != null ? activity_group_id.hashCode() : 0);
                    result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
                    result = result * 37 + (activity_part_id != null ? activity_part_id.hashCode() : 0);
                    result = result * 37 + (round != null ? round.hashCode() : 0);
                    hashCode = result;
                }
                return result;
            }

            /**
             * IDs print in signed form, so an unsigned ID of 2^64-1 appears as -1.
             */
            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                if (level_id != null) builder.append(", level_id=").append(level_id);
                if (module_id != null) builder.append(", module_id=").append(module_id);
                if (unit_id != null) builder.append(", unit_id=").append(unit_id);
                if (lesson_id != null) builder.append(", lesson_id=").append(lesson_id);
                if (ai_homework_id != null) builder.append(", ai_homework_id=").append(ai_homework_id);
                if (segment_id != null) builder.append(", segment_id=").append(segment_id);
                if (activity_group_id != null) builder.append(", activity_group_id=").append(activity_group_id);
                if (activity_id != null) builder.append(", activity_id=").append(activity_id);
                if (activity_part_id != null) builder.append(", activity_part_id=").append(activity_part_id);
                if (round != null) builder.append(", round=").append(round);
                return builder.replace(0, 2, "AIHomework{").append('}').toString();
            }

            /**
             * Plain setters with no cross-field rules. Unset fields stay null and are left out on
             * encode.
             */
            public static final class Builder extends Message.Builder<AIHomework, Builder> {
                public Long level_id;

                public Long module_id;

                public Long unit_id;

                public Long lesson_id;

                public Long ai_homework_id;

                public Long segment_id;

                public Long activity_group_id;

                public Long activity_id;

                public String activity_part_id;

                public Integer round;

                public Builder() {
                }

                public Builder level_id(Long level_id) {
                    this.level_id = level_id;
                    return this;
                }

                public Builder module_id(Long module_id) {
                    this.module_id = module_id;
                    return this;
                }

                public Builder unit_id(Long unit_id) {
                    this.unit_id = unit_id;
                    return this;
                }

                public Builder lesson_id(Long lesson_id) {
                    this.lesson_id = lesson_id;
                    return this;
                }

                public Builder ai_homework_id(Long ai_homework_id) {
                    this.ai_homework_id = ai_homework_id;
                    return this;
                }

                public Builder segment_id(Long segment_id) {
                    this.segment_id = segment_id;
                    return this;
                }

                public Builder activity_group_id(Long activity_group_id) {
                    this.activity_group_id = activity_group_id;
                    return this;
                }

                public Builder activity_id(Long activity_id) {
                    this.activity_id = activity_id;
                    return this;
                }

                public Builder activity_part_id(String activity_part_id) {
                    this.activity_part_id = activity_part_id;
                    return this;
                }

                public Builder round(Integer round) {
                    this.round = round;
                    return this;
                }

                /**
                 * Creates the immutable AIHomework. The builder's known fields are left in place,
                 * so it can produce a further value that differs after one more setter call.
                 */
                @Override
                public AIHomework build() {
                    return new AIHomework(level_id, module_id, unit_id, lesson_id, ai_homework_id, segment_id, activity_group_id, activity_id, activity_part_id, round, super.buildUnknownFields());
                }
            }

            /**
             * Stateless codec. A fresh Builder per decode call means nothing carries over between
             * messages.
             */
            private static final class ProtoAdapter_AIHomework extends ProtoAdapter<AIHomework> {
                public ProtoAdapter_AIHomework() {
                    super(FieldEncoding.LENGTH_DELIMITED, AIHomework.class);
                }

                /**
                 * With only level_id = 300 and round = 1 set: key 0x08 plus the two-byte varint AC
                 * 02 for 300 gives 3 bytes, and key plus one byte for round gives 2, so the size
                 * is 5.
                 */
                @Override
                public int encodedSize(AIHomework value) {
                    return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.level_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.module_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.unit_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.lesson_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.ai_homework_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.segment_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.activity_group_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.activity_id)
                            + ProtoAdapter.STRING.encodedSizeWithTag(9, value.activity_part_id)
                            + ProtoAdapter.INT32.encodedSizeWithTag(10, value.round)
                            + value.unknownFields().size();
                }

                /**
                 * A negative Long is written as an unsigned varint of all 64 bits, the maximum of
                 * ten bytes, and decodes back to the same negative Long.
                 */
                @Override
                public void encode(ProtoWriter writer, AIHomework value) throws IOException {
                    ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.level_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.module_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.unit_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.lesson_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.ai_homework_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.segment_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.activity_group_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.activity_id);
                    ProtoAdapter.STRING.encodeWithTag(writer, 9, value.activity_part_id);
                    ProtoAdapter.INT32.encodeWithTag(writer, 10, value.round);
                    writer.writeBytes(value.unknownFields());
                }

                /**
                 * Same tag loop as the outer decode. A tag such as 11 from a newer schema falls to
                 * the default branch and is carried as unknown bytes.
                 */
                @Override
                public AIHomework decode(ProtoReader reader) throws IOException {
                    Builder builder = new Builder();
                    long token = reader.beginMessage();
                    for (int tag; (tag = reader.nextTag()) != -1; ) {
                        switch (tag) {
                            case 1: builder.level_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 2: builder.module_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 3: builder.unit_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 4: builder.lesson_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 5: builder.ai_homework_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 6: builder.segment_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 7: builder.activity_group_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 8: builder.activity_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 9: builder.activity_part_id(ProtoAdapter.STRING.decode(reader)); break;
                            case 10: builder.round(ProtoAdapter.INT32.decode(reader)); break;
                            default: reader.readUnknownField(tag); break;
                        }
                    }
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                /**
                 * Only drops unknown bytes; all ten known fields, IDs included, are copied
                 * unchanged.
                 */
                @Override
                public AIHomework redact(AIHomework value) {
                    Builder builder = value.newBuilder();
                    builder.clearUnknownFields();
                    return builder.build();
                }
            }
        }

        /**
         * Same ten-tag layout and behaviour as AIHomework, with y_class_id at tag 5. Because the
         * types differ, a YClass and an AIHomework holding the same numbers are unequal.
         */
        public static final class YClass extends Message<YClass, YClass.Builder> {
            public static final ProtoAdapter<YClass> ADAPTER = new ProtoAdapter_YClass();

            private static final long serialVersionUID = 0L;

            public static final Long DEFAULT_LEVEL_ID = 0L;

            public static final Long DEFAULT_MODULE_ID = 0L;

            public static final Long DEFAULT_UNIT_ID = 0L;

            public static final Long DEFAULT_LESSON_ID = 0L;

            public static final Long DEFAULT_Y_CLASS_ID = 0L;

            public static final Long DEFAULT_SEGMENT_ID = 0L;

            public static final Long DEFAULT_ACTIVITY_GROUP_ID = 0L;

            public static final Long DEFAULT_ACTIVITY_ID = 0L;

            public static final String DEFAULT_ACTIVITY_PART_ID = "";

            public static final Integer DEFAULT_ROUND = 0;

            /**
             * 级别
             */
            @WireField(
                    tag = 1,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long level_id;

            /**
             * 模块
             */
            @WireField(
                    tag = 2,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long module_id;

            /**
             * 单元
             */
            @WireField(
                    tag = 3,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long unit_id;

            /**
             * 课时
             */
            @WireField(
                    tag = 4,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long lesson_id;

            /**
             * Only the number 5 travels on the wire. Bytes written from a YClass therefore parse
             * as an AIHomework with this value in ai_homework_id if read with that adapter.
             */
            @WireField(
                    tag = 5,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long y_class_id;

            /**
             * 课堂片段
             */
            @WireField(
                    tag = 6,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long segment_id;

            /**
             * 活动组
             */
            @WireField(
                    tag = 7,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long activity_group_id;

            /**
             * 活动
             */
            @WireField(
                    tag = 8,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long activity_id;

            @WireField(
                    tag = 9,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String activity_part_id;

            /**
             * 轮次
             */
            @WireField(
                    tag = 10,
                    adapter = "com.squareup.wire.ProtoAdapter#INT32"
            )
            public final Integer round;

            /**
             * Supplies ByteString.EMPTY. Unknown bytes enter a YClass only through decode, the
             * full constructor or a builder's addUnknownField calls.
             */
            public YClass(Long level_id, Long module_id, Long unit_id, Long lesson_id,
                    Long y_class_id, Long segment_id, Long activity_group_id, Long activity_id,
                    String activity_part_id, Integer round) {
                this(level_id, module_id, unit_id, lesson_id, y_class_id, segment_id, activity_group_id, activity_id, activity_part_id, round, ByteString.EMPTY);
            }

            /**
             * Unlike Resource's constructor, this one performs no check, so any combination of the
             * ten fields is accepted.
             */
            public YClass(Long level_id, Long module_id, Long unit_id, Long lesson_id,
                    Long y_class_id, Long segment_id, Long activity_group_id, Long activity_id,
                    String activity_part_id, Integer round, ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.level_id = level_id;
                this.module_id = module_id;
                this.unit_id = unit_id;
                this.lesson_id = lesson_id;
                this.y_class_id = y_class_id;
                this.segment_id = segment_id;
                this.activity_group_id = activity_group_id;
                this.activity_id = activity_id;
                this.activity_part_id = activity_part_id;
                this.round = round;
            }

            /**
             * Used by redact and by callers wanting an edited copy. The copy shares the same boxed
             * values, which are immutable.
             */
            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.level_id = level_id;
                builder.module_id = module_id;
                builder.unit_id = unit_id;
                builder.lesson_id = lesson_id;
                builder.y_class_id = y_class_id;
                builder.segment_id = segment_id;
                builder.activity_group_id = activity_group_id;
                builder.activity_id = activity_id;
                builder.activity_part_id = activity_part_id;
                builder.round = round;
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            /**
             * Field order in the chain affects only how early a mismatch stops it; unknown bytes
             * are checked first.
             */
            @Override
            public boolean equals(Object other) {
                if (other == this) return true;
                if (!(other instanceof YClass)) return false;
                YClass o = (YClass) other;
                return unknownFields().equals(o.unknownFields())
                        && Internal.equals(level_id, o.level_id)
                        && Internal.equals(module_id, o.module_id)
                        && Internal.equals(unit_id, o.unit_id)
                        && Internal.equals(lesson_id, o.lesson_id)
                        && Internal.equals(y_class_id, o.y_class_id)
                        && Internal.equals(segment_id, o.segment_id)
                        && Internal.equals(activity_group_id, o.activity_group_id)
                        && Internal.equals(activity_id, o.activity_id)
                        && Internal.equals(activity_part_id, o.activity_part_id)
                        && Internal.equals(round, o.round);
            }

            /**
             * An all-null YClass hashes to h·37^10 in wrapping int arithmetic, h being its unknown
             * bytes' hash. Each null field still multiplies the running value once.
             */
            @Override
            public int hashCode() {
                int result = hashCode;
                if (result == 0) {
                    result = unknownFields().hashCode();
                    result = result * 37 + (level_id != null ? level_id.hashCode() : 0);
                    result = result * 37 + (module_id != null ? module_id.hashCode() : 0);
                    result = result * 37 + (unit_id != null ? unit_id.hashCode() : 0);
                    result = result * 37 + (lesson_id != null ? lesson_id.hashCode() : 0);
                    result = result * 37 + (y_class_id != null ? y_class_id.hashCode() : 0);
                    result = result * 37 + (segment_id != null ? segment_id.hashCode() : 0);
                    result = result * 37 + (activity_group_id != null ? activity_group_id.hashCode() : 0);
                    result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
                    result = result * 37 + (activity_part_id != null ? activity_part_id.hashCode() : 0);
                    result = result * 37 + (round != null ? round.hashCode() : 0);
                    hashCode = result;
                }
                return result;
            }

            /**
             * Every append starts with ", ", so replace(0, 2, ...) removes exactly that prefix
             * from the first printed field. A change to the separator must keep it two characters
             * long.
             */
            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                if (level_id != null) builder.append(", level_id=").append(level_id);
                if (module_id != null) builder.append(", module_id=").append(module_id);
                if (unit_id != null) builder.append(", unit_id=").append(unit_id);
                if (lesson_id != null) builder.append(", lesson_id=").append(lesson_id);
                if (y_class_id != null) builder.append(", y_class_id=").append(y_class_id);
                if (segment_id != null) builder.append(", segment_id=").append(segment_id);
                if (activity_group_id != null) builder.append(", activity_group_id=").append(activity_group_id);
                if (activity_id != null) builder.append(", activity_id=").append(activity_id);
                if (activity_part_id != null) builder.append(", activity_part_id=").append(activity_part_id);
                if (round != null) builder.append(", round=").append(round);
                return builder.replace(0, 2, "YClass{").append('}').toString();
            }

            /**
             * Fields are public, so code can fill them without the setters, which exist for
             * chaining.
             */
            public static final class Builder extends Message.Builder<YClass, Builder> {
                public Long level_id;

                public Long module_id;

                public Long unit_id;

                public Long lesson_id;

                public Long y_class_id;

                public Long segment_id;

                public Long activity_group_id;

                public Long activity_id;

                public String activity_part_id;

                public Integer round;

                public Builder() {
                }

                public Builder level_id(Long level_id) {
                    this.level_id = level_id;
                    return this;
                }

                public Builder module_id(Long module_id) {
                    this.module_id = module_id;
                    return this;
                }

                public Builder unit_id(Long unit_id) {
                    this.unit_id = unit_id;
                    return this;
                }

                public Builder lesson_id(Long lesson_id) {
                    this.lesson_id = lesson_id;
                    return this;
                }

                public Builder y_class_id(Long y_class_id) {
                    this.y_class_id = y_class_id;
                    return this;
                }

                public Builder segment_id(Long segment_id) {
                    this.segment_id = segment_id;
                    return this;
                }

                public Builder activity_group_id(Long activity_group_id) {
                    this.activity_group_id = activity_group_id;
                    return this;
                }

                public Builder activity_id(Long activity_id) {
                    this.activity_id = activity_id;
                    return this;
                }

                public Builder activity_part_id(String activity_part_id) {
                    this.activity_part_id = activity_part_id;
                    return this;
                }

                public Builder round(Integer round) {
                    this.round = round;
                    return this;
                }

                /**
                 * Later setter calls do not alter values already built, because the fields are
                 * final and the boxed Longs, Integer and String are immutable.
                 */
                @Override
                public YClass build() {
                    return new YClass(level_id, module_id, unit_id, lesson_id, y_class_id, segment_id, activity_group_id, activity_id, activity_part_id, round, super.buildUnknownFields());
                }
            }

            /**
             * LENGTH_DELIMITED tells enclosing adapters, such as Resource's, to put this type's
             * byte length before its body.
             */
            private static final class ProtoAdapter_YClass extends ProtoAdapter<YClass> {
                public ProtoAdapter_YClass() {
                    super(FieldEncoding.LENGTH_DELIMITED, YClass.class);
                }

                /**
                 * Every key for tags 1 to 10 fits in one byte, as keys do up to tag 15. With all
                 * eight IDs below 128, a three-character part ID and round 2, the size is 8×2 + 5
                 * + 2 = 23 bytes.
                 */
                @Override
                public int encodedSize(YClass value) {
                    return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.level_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.module_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.unit_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.lesson_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.y_class_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.segment_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.activity_group_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.activity_id)
                            + ProtoAdapter.STRING.encodedSizeWithTag(9, value.activity_part_id)
                            + ProtoAdapter.INT32.encodedSizeWithTag(10, value.round)
                            + value.unknownFields().size();
                }

                /**
                 * Only null is skipped, so a field set to 0 is still written. A YClass with round
                 * 0 is two bytes longer than one with round unset, and the two are unequal.
                 */
                @Override
                public void encode(ProtoWriter writer, YClass value) throws IOException {
                    ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.level_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.module_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.unit_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.lesson_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.y_class_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.segment_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.activity_group_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.activity_id);
                    ProtoAdapter.STRING.encodeWithTag(writer, 9, value.activity_part_id);
                    ProtoAdapter.INT32.encodeWithTag(writer, 10, value.round);
                    writer.writeBytes(value.unknownFields());
                }

                /**
                 * Reading stops at the limit set by the enclosing length prefix. Bytes of later
                 * fields in Resource or SproutAixAudio are left for their own readers.
                 */
                @Override
                public YClass decode(ProtoReader reader) throws IOException {
                    Builder builder = new Builder();
                    long token = reader.beginMessage();
                    for (int tag; (tag = reader.nextTag()) != -1; ) {
                        switch (tag) {
                            case 1: builder.level_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 2: builder.module_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 3: builder.unit_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 4: builder.lesson_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 5: builder.y_class_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 6: builder.segment_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 7: builder.activity_group_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 8: builder.activity_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 9: builder.activity_part_id(ProtoAdapter.STRING.decode(reader)); break;
                            case 10: builder.round(ProtoAdapter.INT32.decode(reader)); break;
                            default: reader.readUnknownField(tag); break;
                        }
                    }
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                /**
                 * Copies all ten fields unchanged and keeps nothing from the unknown bytes.
                 */
                @Override
                public YClass redact(YClass value) {
                    Builder builder = value.newBuilder();
                    builder.clearUnknownFields();
                    return builder.build();
                }
            }
        }

        /**
         * Same layout again, with x_class_id at tag 5. On the wire, only Resource's tag 2 tells
         * that the nested bytes are an XClass.
         */
        public static final class XClass extends Message<XClass, XClass.Builder> {
            public static final ProtoAdapter<XClass> ADAPTER = new ProtoAdapter_XClass();

            private static final long serialVersionUID = 0L;

            public static final Long DEFAULT_LEVEL_ID = 0L;

            public static final Long DEFAULT_MODULE_ID = 0L;

            public static final Long DEFAULT_UNIT_ID = 0L;

            public static final Long DEFAULT_LESSON_ID = 0L;

            public static final Long DEFAULT_X_CLASS_ID = 0L;

            public static final Long DEFAULT_SEGMENT_ID = 0L;

            public static final Long DEFAULT_ACTIVITY_GROUP_ID = 0L;

            public static final Long DEFAULT_ACTIVITY_ID = 0L;

            public static final String DEFAULT_ACTIVITY_PART_ID = "";

            public static final Integer DEFAULT_ROUND = 0;

            /**
             * 级别
             */
            @WireField(
                    tag = 1,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long level_id;

            /**
             * 模块
             */
            @WireField(
                    tag = 2,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long module_id;

            /**
             * 单元
             */
            @WireField(
                    tag = 3,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long unit_id;

            /**
             * 课时
             */
            @WireField(
                    tag = 4,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long lesson_id;

            /**
             * Tag 5 is shared by number with ai_homework_id, y_class_id, ai_class_id and class_id
             * in the sibling types.
             */
            @WireField(
                    tag = 5,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long x_class_id;

            /**
             * 课堂片段
             */
            @WireField(
                    tag = 6,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long segment_id;

            /**
             * 活动组
             */
            @WireField(
                    tag = 7,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long activity_group_id;

            /**
             * 活动
             */
            @WireField(
                    tag = 8,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long activity_id;

            @WireField(
                    tag = 9,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String activity_part_id;

            /**
             * 轮次
             */
            @WireField(
                    tag = 10,
                    adapter = "com.squareup.wire.ProtoAdapter#INT32"
            )
            public final Integer round;

            /**
             * Delegates with no unknown bytes. Passing null for every argument gives an XClass
             * that encodes to zero bytes.
             */
            public XClass(Long level_id, Long module_id, Long unit_id, Long lesson_id,
                    Long x_class_id, Long segment_id, Long activity_group_id, Long activity_id,
                    String activity_part_id, Integer round) {
                this(level_id, module_id, unit_id, lesson_id, x_class_id, segment_id, activity_group_id, activity_id, activity_part_id, round, ByteString.EMPTY);
            }

            public XClass(Long level_id, Long module_id, Long unit_id, Long lesson_id,
                    Long x_class_id, Long segment_id, Long activity_group_id, Long activity_id,
                    String activity_part_id, Integer round, ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.level_id = level_id;
                this.module_id = module_id;
                this.unit_id = unit_id;
                this.lesson_id = lesson_id;
                this.x_class_id = x_class_id;
                this.segment_id = segment_id;
                this.activity_group_id = activity_group_id;
                this.activity_id = activity_id;
                this.activity_part_id = activity_part_id;
                this.round = round;
            }

            /**
             * The copy is shallow, but every field is an immutable boxed value or String, so
             * builder edits cannot reach this XClass.
             */
            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.level_id = level_id;
                builder.module_id = module_id;
                builder.unit_id = unit_id;
                builder.lesson_id = lesson_id;
                builder.x_class_id = x_class_id;
                builder.segment_id = segment_id;
                builder.activity_group_id = activity_group_id;
                builder.activity_id = activity_id;
                builder.activity_part_id = activity_part_id;
                builder.round = round;
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            /**
             * Identity short-circuits first. A different type, even a YClass with equal numbers,
             * fails the instanceof test.
             */
            @Override
            public boolean equals(Object other) {
                if (other == this) return true;
                if (!(other instanceof XClass)) return false;
                XClass o = (XClass) other;
                return unknownFields().equals(o.unknownFields())
                        && Internal.equals(level_id, o.level_id)
                        && Internal.equals(module_id, o.module_id)
                        && Internal.equals(unit_id, o.unit_id)
                        && Internal.equals(lesson_id, o.lesson_id)
                        && Internal.equals(x_class_id, o.x_class_id)
                        && Internal.equals(segment_id, o.segment_id)
                        && Internal.equals(activity_group_id, o.activity_group_id)
                        && Internal.equals(activity_id, o.activity_id)
                        && Internal.equals(activity_part_id, o.activity_part_id)
                        && Internal.equals(round, o.round);
            }

            /**
             * Long.hashCode(-1L) is 0, so x_class_id = -1 and x_class_id = null contribute the
             * same to this hash, even though equals tells them apart.
             */
            @Override
            public int hashCode() {
                int result = hashCode;
                if (result == 0) {
                    result = unknownFields().hashCode();
                    result = result * 37 + (level_id != null ? level_id.hashCode() : 0);
                    result = result * 37 + (module_id != null ? module_id.hashCode() : 0);
                    result = result * 37 + (unit_id != null ? unit_id.hashCode() : 0);
                    result = result * 37 + (lesson_id != null ? lesson_id.hashCode() : 0);
                    result = result * 37 + (x_class_id != null ? x_class_id.hashCode() : 0);
                    result = result * 37 + (segment_id != null ? segment_id.hashCode() : 0);
                    result = result * 37 + (activity_group_id != null ? activity_group_id.hashCode() : 0);
                    result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
                    result = result * 37 + (activity_part_id != null ? activity_part_id.hashCode() : 0);
                    result = result * 37 + (round != null ? round.hashCode() : 0);
                    hashCode = result;
                }
                return result;
            }

            /**
             * Fields print in tag order, and activity_part_id prints raw. A part ID containing ",
             * " therefore cannot be told from a field separator in the output.
             */
            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                if (level_id != null) builder.append(", level_id=").append(level_id);
                if (module_id != null) builder.append(", module_id=").append(module_id);
                if (unit_id != null) builder.append(", unit_id=").append(unit_id);
                if (lesson_id != null) builder.append(", lesson_id=").append(lesson_id);
                if (x_class_id != null) builder.append(", x_class_id=").append(x_class_id);
                if (segment_id != null) builder.append(", segment_id=").append(segment_id);
                if (activity_group_id != null) builder.append(", activity_group_id=").append(activity_group_id);
                if (activity_id != null) builder.append(", activity_id=").append(activity_id);
                if (activity_part_id != null) builder.append(", activity_part_id=").append(activity_part_id);
                if (round != null) builder.append(", round=").append(round);
                return builder.replace(0, 2, "XClass{").append('}').toString();
            }

            public static final class Builder extends Message.Builder<XClass, Builder> {
                public Long level_id;

                public Long module_id;

                public Long unit_id;

                public Long lesson_id;

                public Long x_class_id;

                public Long segment_id;

                public Long activity_group_id;

                public Long activity_id;

                public String activity_part_id;

                public Integer round;

                public Builder() {
                }

                public Builder level_id(Long level_id) {
                    this.level_id = level_id;
                    return this;
                }

                public Builder module_id(Long module_id) {
                    this.module_id = module_id;
                    return this;
                }

                public Builder unit_id(Long unit_id) {
                    this.unit_id = unit_id;
                    return this;
                }

                public Builder lesson_id(Long lesson_id) {
                    this.lesson_id = lesson_id;
                    return this;
                }

                public Builder x_class_id(Long x_class_id) {
                    this.x_class_id = x_class_id;
                    return this;
                }

                public Builder segment_id(Long segment_id) {
                    this.segment_id = segment_id;
                    return this;
                }

                public Builder activity_group_id(Long activity_group_id) {
                    this.activity_group_id = activity_group_id;
                    return this;
                }

                public Builder activity_id(Long activity_id) {
                    this.activity_id = activity_id;
                    return this;
                }

                public Builder activity_part_id(String activity_part_id) {
                    this.activity_part_id = activity_part_id;
                    return this;
                }

                public Builder round(Integer round) {
                    this.round = round;
                    return this;
                }

                @Override
                public XClass build() {
                    return new XClass(level_id, module_id, unit_id, lesson_id, x_class_id, segment_id, activity_group_id, activity_id, activity_part_id, round, super.buildUnknownFields());
                }
            }

            private static final class ProtoAdapter_XClass extends ProtoAdapter<XClass> {
                public ProtoAdapter_XClass() {
                    super(FieldEncoding.LENGTH_DELIMITED, XClass.class);
                }

                /**
                 * A large ID costs more: 2^35 has 36 significant bits, needs six 7-bit varint
                 * groups, and with its key takes seven bytes.
                 */
                @Override
                public int encodedSize(XClass value) {
                    return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.level_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.module_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.unit_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.lesson_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.x_class_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.segment_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.activity_group_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.activity_id)
                            + ProtoAdapter.STRING.encodedSizeWithTag(9, value.activity_part_id)
                            + ProtoAdapter.INT32.encodedSizeWithTag(10, value.round)
                            + value.unknownFields().size();
                }

                /**
                 * Tags are written 1 through 10, then the unknown bytes. Protobuf readers accept
                 * fields in any order, so the decode loop here does not depend on this order.
                 */
                @Override
                public void encode(ProtoWriter writer, XClass value) throws IOException {
                    ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.level_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.module_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.unit_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.lesson_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.x_class_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.segment_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.activity_group_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.activity_id);
                    ProtoAdapter.STRING.encodeWithTag(writer, 9, value.activity_part_id);
                    ProtoAdapter.INT32.encodeWithTag(writer, 10, value.round);
                    writer.writeBytes(value.unknownFields());
                }

                /**
                 * A fresh Builder per call means no state carries over between decodes, and the
                 * adapter itself holds no fields.
                 */
                @Override
                public XClass decode(ProtoReader reader) throws IOException {
                    Builder builder = new Builder();
                    long token = reader.beginMessage();
                    for (int tag; (tag = reader.nextTag()) != -1; ) {
                        switch (tag) {
                            case 1: builder.level_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 2: builder.module_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 3: builder.unit_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 4: builder.lesson_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 5: builder.x_class_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 6: builder.segment_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 7: builder.activity_group_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 8: builder.activity_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 9: builder.activity_part_id(ProtoAdapter.STRING.decode(reader)); break;
                            case 10: builder.round(ProtoAdapter.INT32.decode(reader)); break;
                            default: reader.readUnknownField(tag); break;
                        }
                    }
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                @Override
                public XClass redact(XClass value) {
                    Builder builder = value.newBuilder();
                    builder.clearUnknownFields();
                    return builder.build();
                }
            }
        }

        /**
         * AI 分班
         */
        public static final class AIClass extends Message<AIClass, AIClass.Builder> {
            /**
             * Resource carries this type at its own tag 1. The layout matches XClass, with
             * ai_class_id at tag 5.
             */
            public static final ProtoAdapter<AIClass> ADAPTER = new ProtoAdapter_AIClass();

            private static final long serialVersionUID = 0L;

            public static final Long DEFAULT_LEVEL_ID = 0L;

            public static final Long DEFAULT_MODULE_ID = 0L;

            public static final Long DEFAULT_UNIT_ID = 0L;

            public static final Long DEFAULT_LESSON_ID = 0L;

            public static final Long DEFAULT_AI_CLASS_ID = 0L;

            public static final Long DEFAULT_SEGMENT_ID = 0L;

            public static final Long DEFAULT_ACTIVITY_GROUP_ID = 0L;

            public static final Long DEFAULT_ACTIVITY_ID = 0L;

            public static final String DEFAULT_ACTIVITY_PART_ID = "";

            public static final Integer DEFAULT_ROUND = 0;

            /**
             * 级别
             */
            @WireField(
                    tag = 1,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long level_id;

            /**
             * 模块
             */
            @WireField(
                    tag = 2,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long module_id;

            /**
             * 单元
             */
            @WireField(
                    tag = 3,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long unit_id;

            /**
             * 课时
             */
            @WireField(
                    tag = 4,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long lesson_id;

            /**
             * AI 分班
             */
            @WireField(
                    tag = 5,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long ai_class_id;

            /**
             * 课堂片段
             */
            @WireField(
                    tag = 6,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long segment_id;

            /**
             * 活动组
             */
            @WireField(
                    tag = 7,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long activity_group_id;

            /**
             * 活动
             */
            @WireField(
                    tag = 8,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long activity_id;

            @WireField(
                    tag = 9,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String activity_part_id;

            /**
             * 轮次
             */
            @WireField(
                    tag = 10,
                    adapter = "com.squareup.wire.ProtoAdapter#INT32"
            )
            public final Integer round;

            public AIClass(Long level_id, Long module_id, Long unit_id, Long lesson_id,
                    Long ai_class_id, Long segment_id, Long activity_group_id, Long activity_id,
                    String activity_part_id, Integer round) {
                this(level_id, module_id, unit_id, lesson_id, ai_class_id, segment_id, activity_group_id, activity_id, activity_part_id, round, ByteString.EMPTY);
            }

            public AIClass(Long level_id, Long module_id, Long unit_id, Long lesson_id,
                    Long ai_class_id, Long segment_id, Long activity_group_id, Long activity_id,
                    String activity_part_id, Integer round, ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.level_id = level_id;
                this.module_id = module_id;
                this.unit_id = unit_id;
                this.lesson_id = lesson_id;
                this.ai_class_id = ai_class_id;
                this.segment_id = segment_id;
                this.activity_group_id = activity_group_id;
                this.activity_id = activity_id;
                this.activity_part_id = activity_part_id;
                this.round = round;
            }

            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.level_id = level_id;
                builder.module_id = module_id;
                builder.unit_id = unit_id;
                builder.lesson_id = lesson_id;
                builder.ai_class_id = ai_class_id;
                builder.segment_id = segment_id;
                builder.activity_group_id = activity_group_id;
                builder.activity_id = activity_id;
                builder.activity_part_id = activity_part_id;
                builder.round = round;
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            @Override
            public boolean equals(Object other) {
                if (other == this) return true;
                if (!(other instanceof AIClass)) return false;
                AIClass o = (AIClass) other;
                return unknownFields().equals(o.unknownFields())
                        && Internal.equals(level_id, o.level_id)
                        && Internal.equals(module_id, o.module_id)
                        && Internal.equals(unit_id, o.unit_id)
                        && Internal.equals(lesson_id, o.lesson_id)
                        && Internal.equals(ai_class_id, o.ai_class_id)
                        && Internal.equals(segment_id, o.segment_id)
                        && Internal.equals(activity_group_id, o.activity_group_id)
                        && Internal.equals(activity_id, o.activity_id)
                        && Internal.equals(activity_part_id, o.activity_part_id)
                        && Internal.equals(round, o.round);
            }

            /**
             * With unknown bytes hashing to h and only ai_class_id = 7 set, the ten steps give
             * h·37^10 + 7·37^5, wrapping on overflow.
             */
            @Override
            public int hashCode() {
                int result = hashCode;
                if (result == 0) {
                    result = unknownFields().hashCode();
                    result = result * 37 + (level_id != null ? level_id.hashCode() : 0);
                    result = result * 37 + (module_id != null ? module_id.hashCode() : 0);
                    result = result * 37 + (unit_id != null ? unit_id.hashCode() : 0);
                    result = result * 37 + (lesson_id != null ? lesson_id.hashCode() : 0);
                    result = result * 37 + (ai_class_id != null ? ai_class_id.hashCode() : 0);
                    result = result * 37 + (segment_id != null ? segment_id.hashCode() : 0);
                    result = result * 37 + (activity_group_id != null ? activity_group_id.hashCode() : 0);
                    result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
                    result = result * 37 + (activity_part_id != null ? activity_part_id.hashCode() : 0);
                    result = result * 37 + (round != null ? round.hashCode() : 0);
                    hashCode = result;
                }
                return result;
            }

            /**
             * Uses "AIClass{" as its prefix, so a Resource holding one prints as
             * "Resource{ai_class=AIClass{...}}".
             */
            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                if (level_id != null) builder.append(", level_id=").append(level_id);
                if (module_id != null) builder.append(", module_id=").append(module_id);
                if (unit_id != null) builder.append(", unit_id=").append(unit_id);
                if (lesson_id != null) builder.append(", lesson_id=").append(lesson_id);
                if (ai_class_id != null) builder.append(", ai_class_id=").append(ai_class_id);
                if (segment_id != null) builder.append(", segment_id=").append(segment_id);
                if (activity_group_id != null) builder.append(", activity_group_id=").append(activity_group_id);
                if (activity_id != null) builder.append(", activity_id=").append(activity_id);
                if (activity_part_id != null) builder.append(", activity_part_id=").append(activity_part_id);
                if (round != null) builder.append(", round=").append(round);
                return builder.replace(0, 2, "AIClass{").append('}').toString();
            }

            public static final class Builder extends Message.Builder<AIClass, Builder> {
                public Long level_id;

                public Long module_id;

                public Long unit_id;

                public Long lesson_id;

                public Long ai_class_id;

                public Long segment_id;

                public Long activity_group_id;

                public Long activity_id;

                public String activity_part_id;

                public Integer round;

                public Builder() {
                }

                public Builder level_id(Long level_id) {
                    this.level_id = level_id;
                    return this;
                }

                public Builder module_id(Long module_id) {
                    this.module_id = module_id;
                    return this;
                }

                public Builder unit_id(Long unit_id) {
                    this.unit_id = unit_id;
                    return this;
                }

                public Builder lesson_id(Long lesson_id) {
                    this.lesson_id = lesson_id;
                    return this;
                }

                public Builder ai_class_id(Long ai_class_id) {
                    this.ai_class_id = ai_class_id;
                    return this;
                }

                public Builder segment_id(Long segment_id) {
                    this.segment_id = segment_id;
                    return this;
                }

                public Builder activity_group_id(Long activity_group_id) {
                    this.activity_group_id = activity_group_id;
                    return this;
                }

                public Builder activity_id(Long activity_id) {
                    this.activity_id = activity_id;
                    return this;
                }

                public Builder activity_part_id(String activity_part_id) {
                    this.activity_part_id = activity_part_id;
                    return this;
                }

                public Builder round(Integer round) {
                    this.round = round;
                    return this;
                }

                @Override
                public AIClass build() {
                    return new AIClass(level_id, module_id, unit_id, lesson_id, ai_class_id, segment_id, activity_group_id, activity_id, activity_part_id, round, super.buildUnknownFields());
                }
            }

            private static final class ProtoAdapter_AIClass extends ProtoAdapter<AIClass> {
                public ProtoAdapter_AIClass() {
                    super(FieldEncoding.LENGTH_DELIMITED, AIClass.class);
                }

                /**
                 * With only activity_part_id = "xy" set, the size is 4: one key byte, one length
                 * byte and two UTF-8 bytes.
                 */
                @Override
                public int encodedSize(AIClass value) {
                    return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.level_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.module_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.unit_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.lesson_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.ai_class_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.segment_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.activity_group_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.activity_id)
                            + ProtoAdapter.STRING.encodedSizeWithTag(9, value.activity_part_id)
                            + ProtoAdapter.INT32.encodedSizeWithTag(10, value.round)
                            + value.unknownFields().size();
                }

                @Override
                public void encode(ProtoWriter writer, AIClass value) throws IOException {
                    ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.level_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.module_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.unit_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.lesson_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.ai_class_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.segment_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.activity_group_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.activity_id);
                    ProtoAdapter.STRING.encodeWithTag(writer, 9, value.activity_part_id);
                    ProtoAdapter.INT32.encodeWithTag(writer, 10, value.round);
                    writer.writeBytes(value.unknownFields());
                }

                @Override
                public AIClass decode(ProtoReader reader) throws IOException {
                    Builder builder = new Builder();
                    long token = reader.beginMessage();
                    for (int tag; (tag = reader.nextTag()) != -1; ) {
                        switch (tag) {
                            case 1: builder.level_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 2: builder.module_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 3: builder.unit_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 4: builder.lesson_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 5: builder.ai_class_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 6: builder.segment_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 7: builder.activity_group_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 8: builder.activity_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 9: builder.activity_part_id(ProtoAdapter.STRING.decode(reader)); break;
                            case 10: builder.round(ProtoAdapter.INT32.decode(reader)); break;
                            default: reader.readUnknownField(tag); break;
                        }
                    }
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                @Override
                public AIClass redact(AIClass value) {
                    Builder builder = value.newBuilder();
                    builder.clearUnknownFields();
                    return builder.build();
                }
            }
        }

        /**
         * 训练营
         */
        public static final class Training extends Message<Training, Training.Builder> {
            /**
             * Context wrapper whose only field is a BasicClass at tag 1. Resource stores it at tag
             * 6.
             */
            public static final ProtoAdapter<Training> ADAPTER = new ProtoAdapter_Training();

            private static final long serialVersionUID = 0L;

            /**
             * 班级
             */
            @WireField(
                    tag = 1,
                    adapter = "sprout.data_event.useraudio.SproutAixAudio$Resource$BasicClass#ADAPTER"
            )
            public final BasicClass basic_class;

            /**
             * A Training with basic_class null is still a set member when placed in a Resource. It
             * encodes there as tag 6 with length 0 and decodes back as a non-null Training.
             */
            public Training(BasicClass basic_class) {
                this(basic_class, ByteString.EMPTY);
            }

            public Training(BasicClass basic_class, ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.basic_class = basic_class;
            }

            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.basic_class = basic_class;
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            @Override
            public boolean equals(Object other) {
                if (other == this) return true;
                if (!(other instanceof Training)) return false;
                Training o = (Training) other;
                return unknownFields().equals(o.unknownFields())
                        && Internal.equals(basic_class, o.basic_class);
            }

            /**
             * With unknown bytes hashing to h, the result is h·37 plus the BasicClass hash, or
             * just h·37 when basic_class is null.
             */
            @Override
            public int hashCode() {
                int result = hashCode;
                if (result == 0) {
                    result = unknownFields().hashCode();
                    result = result * 37 + (basic_class != null ? basic_class.hashCode() : 0);
                    hashCode = result;
                }
                return result;
            }

            /**
             * Prints "Training{}" when basic_class is null.
             */
            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                if (basic_class != null) builder.append(", basic_class=").append(basic_class);
                return builder.replace(0, 2, "Training{").append('}').toString();
            }

            public static final class Builder extends Message.Builder<Training, Builder> {
                public BasicClass basic_class;

                public Builder() {
                }

                public Builder basic_class(BasicClass basic_class) {
                    this.basic_class = basic_class;
                    return this;
                }

                @Override
                public Training build() {
                    return new Training(basic_class, super.buildUnknownFields());
                }
            }

            private static final class ProtoAdapter_Training extends ProtoAdapter<Training> {
                public ProtoAdapter_Training() {
                    super(FieldEncoding.LENGTH_DELIMITED, Training.class);
                }

                /**
                 * A basic_class body of 23 bytes gives 1 + 1 + 23 = 25 here. Inside Resource that
                 * becomes 27, and inside SproutAixAudio's tag 5 it becomes 29.
                 */
                @Override
                public int encodedSize(Training value) {
                    return BasicClass.ADAPTER.encodedSizeWithTag(1, value.basic_class)
                            + value.unknownFields().size();
                }

                @Override
                public void encode(ProtoWriter writer, Training value) throws IOException {
                    BasicClass.ADAPTER.encodeWithTag(writer, 1, value.basic_class);
                    writer.writeBytes(value.unknownFields());
                }

                /**
                 * Anything other than tag 1 is kept as unknown bytes, and a second tag 1 replaces
                 * the first BasicClass.
                 */
                @Override
                public Training decode(ProtoReader reader) throws IOException {
                    Builder builder = new Builder();
                    long token = reader.beginMessage();
                    for (int tag; (tag = reader.nextTag()) != -1; ) {
                        switch (tag) {
                            case 1: builder.basic_class(BasicClass.ADAPTER.decode(reader)); break;
                            default: reader.readUnknownField(tag); break;
                        }
                    }
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                /**
                 * Redacts the nested BasicClass, which drops its unknown bytes, and then drops
                 * Training's own.
                 */
                @Override
                public Training redact(Training value) {
                    Builder builder = value.newBuilder();
                    if (builder.basic_class != null) builder.basic_class = BasicClass.ADAPTER.redact(builder.basic_class);
                    builder.clearUnknownFields();
                    return builder.build();
                }
            }
        }

        /**
         * Same shape as Training, a single BasicClass at tag 1, but Resource stores it at tag 5.
         * Both use BasicClass.ADAPTER, so their bodies are byte-identical and only the Resource
         * tag separates them.
         */
        public static final class Preview extends Message<Preview, Preview.Builder> {
            public static final ProtoAdapter<Preview> ADAPTER = new ProtoAdapter_Preview();

            private static final long serialVersionUID = 0L;

            /**
             * 班级
             */
            @WireField(
                    tag = 1,
                    adapter = "sprout.data_event.useraudio.SproutAixAudio$Resource$BasicClass#ADAPTER"
            )
            public final BasicClass basic_class;

            public Preview(BasicClass basic_class) {
                this(basic_class, ByteString.EMPTY);
            }

            public Preview(BasicClass basic_class, ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.basic_class = basic_class;
            }

            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.basic_class = basic_class;
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            /**
             * A Preview never equals a Training, even when both wrap equal BasicClass values,
             * because of the instanceof test.
             */
            @Override
            public boolean equals(Object other) {
                if (other == this) return true;
                if (!(other instanceof Preview)) return false;
                Preview o = (Preview) other;
                return unknownFields().equals(o.unknownFields())
                        && Internal.equals(basic_class, o.basic_class);
            }

            @Override
            public int hashCode() {
                int result = hashCode;
                if (result == 0) {
                    result = unknownFields().hashCode();
                    result = result * 37 + (basic_class != null ? basic_class.hashCode() : 0);
                    hashCode = result;
                }
                return result;
            }

            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                if (basic_class != null) builder.append(", basic_class=").append(basic_class);
                return builder.replace(0, 2, "Preview{").append('}').toString();
            }

            public static final class Builder extends Message.Builder<Preview, Builder> {
                public BasicClass basic_class;

                public Builder() {
                }

                public Builder basic_class(BasicClass basic_class) {
                    this.basic_class = basic_class;
                    return this;
                }

                @Override
                public Preview build() {
                    return new Preview(basic_class, super.buildUnknownFields());
                }
            }

            private static final class ProtoAdapter_Preview extends ProtoAdapter<Preview> {
                public ProtoAdapter_Preview() {
                    super(FieldEncoding.LENGTH_DELIMITED, Preview.class);
                }

                @Override
                public int encodedSize(Preview value) {
                    return BasicClass.ADAPTER.encodedSizeWithTag(1, value.basic_class)
                            + value.unknownFields().size();
                }

                @Override
                public void encode(ProtoWriter writer, Preview value) throws IOException {
                    BasicClass.ADAPTER.encodeWithTag(writer, 1, value.basic_class);
                    writer.writeBytes(value.unknownFields());
                }

                @Override
                public Preview decode(ProtoReader reader) throws IOException {
                    Builder builder = new Builder();
                    long token = reader.beginMessage();
                    for (int tag; (tag = reader.nextTag()) != -1; ) {
                        switch (tag) {
                            case 1: builder.basic_class(BasicClass.ADAPTER.decode(reader)); break;
                            default: reader.readUnknownField(tag); break;
                        }
                    }
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                @Override
                public Preview redact(Preview value) {
                    Builder builder = value.newBuilder();
                    if (builder.basic_class != null) builder.basic_class = BasicClass.ADAPTER.redact(builder.basic_class);
                    builder.clearUnknownFields();
                    return builder.build();
                }
            }
        }

        /**
         * Ten-field context record shared by Training and Preview. It has class_id at tag 5 and
         * otherwise the same layout as AIHomework.
         */
        public static final class BasicClass extends Message<BasicClass, BasicClass.Builder> {
            public static final ProtoAdapter<BasicClass> ADAPTER = new ProtoAdapter_BasicClass();

            private static final long serialVersionUID = 0L;

            public static final Long DEFAULT_LEVEL_ID = 0L;

            public static final Long DEFAULT_MODULE_ID = 0L;

            public static final Long DEFAULT_UNIT_ID = 0L;

            public static final Long DEFAULT_LESSON_ID = 0L;

            public static final Long DEFAULT_CLASS_ID = 0L;

            public static final Long DEFAULT_SEGMENT_ID = 0L;

            public static final Long DEFAULT_ACTIVITY_GROUP_ID = 0L;

            public static final Long DEFAULT_ACTIVITY_ID = 0L;

            public static final String DEFAULT_ACTIVITY_PART_ID = "";

            public static final Integer DEFAULT_ROUND = 0;

            /**
             * 级别
             */
            @WireField(
                    tag = 1,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long level_id;

            /**
             * 模块
             */
            @WireField(
                    tag = 2,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long module_id;

            /**
             * 单元
             */
            @WireField(
                    tag = 3,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long unit_id;

            /**
             * 课时
             */
            @WireField(
                    tag = 4,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long lesson_id;

            /**
             * 班级
             */
            @WireField(
                    tag = 5,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long class_id;

            /**
             * 课堂片段
             */
            @WireField(
                    tag = 6,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long segment_id;

            /**
             * 活动组
             */
            @WireField(
                    tag = 7,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long activity_group_id;

            /**
             * 活动
             */
            @WireField(
                    tag = 8,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64"
            )
            public final Long activity_id;

            @WireField(
                    tag = 9,
                    adapter = "com.squareup.wire.ProtoAdapter#STRING"
            )
            public final String activity_part_id;

            /**
             * 轮次
             */
            @WireField(
                    tag = 10,
                    adapter = "com.squareup.wire.ProtoAdapter#INT32"
            )
            public final Integer round;

            public BasicClass(Long level_id, Long module_id, Long unit_id, Long lesson_id,
                    Long class_id, Long segment_id, Long activity_group_id, Long activity_id,
                    String activity_part_id, Integer round) {
                this(level_id, module_id, unit_id, lesson_id, class_id, segment_id, activity_group_id, activity_id, activity_part_id, round, ByteString.EMPTY);
            }

            /**
             * Accepts any mix of null and non-null fields; no combination is checked here.
             */
            public BasicClass(Long level_id, Long module_id, Long unit_id, Long lesson_id,
                    Long class_id, Long segment_id, Long activity_group_id, Long activity_id,
                    String activity_part_id, Integer round, ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.level_id = level_id;
                this.module_id = module_id;
                this.unit_id = unit_id;
                this.lesson_id = lesson_id;
                this.class_id = class_id;
                this.segment_id = segment_id;
                this.activity_group_id = activity_group_id;
                this.activity_id = activity_id;
                this.activity_part_id = activity_part_id;
                this.round = round;
            }

            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.level_id = level_id;
                builder.module_id = module_id;
                builder.unit_id = unit_id;
                builder.lesson_id = lesson_id;
                builder.class_id = class_id;
                builder.segment_id = segment_id;
                builder.activity_group_id = activity_group_id;
                builder.activity_id = activity_id;
                builder.activity_part_id = activity_part_id;
                builder.round = round;
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            @Override
            public boolean equals(Object other) {
                if (other == this) return true;
                if (!(other instanceof BasicClass)) return false;
                BasicClass o = (BasicClass) other;
                return unknownFields().equals(o.unknownFields())
                        && Internal.equals(level_id, o.level_id)
                        && Internal.equals(module_id, o.module_id)
                        && Internal.equals(unit_id, o.unit_id)
                        && Internal.equals(lesson_id, o.lesson_id)
                        && Internal.equals(class_id, o.class_id)
                        && Internal.equals(segment_id, o.segment_id)
                        && Internal.equals(activity_group_id, o.activity_group_id)
                        && Internal.equals(activity_id, o.activity_id)
                        && Internal.equals(activity_part_id, o.activity_part_id)
                        && Internal.equals(round, o.round);
            }

            @Override
            public int hashCode() {
                int result = hashCode;
                if (result == 0) {
                    result = unknownFields().hashCode();
                    result = result * 37 + (level_id != null ? level_id.hashCode() : 0);
                    result = result * 37 + (module_id != null ? module_id.hashCode() : 0);
                    result = result * 37 + (unit_id != null ? unit_id.hashCode() : 0);
                    result = result * 37 + (lesson_id != null ? lesson_id.hashCode() : 0);
                    result = result * 37 + (class_id != null ? class_id.hashCode() : 0);
                    result = result * 37 + (segment_id != null ? segment_id.hashCode() : 0);
                    result = result * 37 + (activity_group_id != null ? activity_group_id.hashCode() : 0);
                    result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
                    result = result * 37 + (activity_part_id != null ? activity_part_id.hashCode() : 0);
                    result = result * 37 + (round != null ? round.hashCode() : 0);
                    hashCode = result;
                }
                return result;
            }

            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                if (level_id != null) builder.append(", level_id=").append(level_id);
                if (module_id != null) builder.append(", module_id=").append(module_id);
                if (unit_id != null) builder.append(", unit_id=").append(unit_id);
                if (lesson_id != null) builder.append(", lesson_id=").append(lesson_id);
                if (class_id != null) builder.append(", class_id=").append(class_id);
                if (segment_id != null) builder.append(", segment_id=").append(segment_id);
                if (activity_group_id != null) builder.append(", activity_group_id=").append(activity_group_id);
                if (activity_id != null) builder.append(", activity_id=").append(activity_id);
                if (activity_part_id != null) builder.append(", activity_part_id=").append(activity_part_id);
                if (round != null) builder.append(", round=").append(round);
                return builder.replace(0, 2, "BasicClass{").append('}').toString();
            }

            public static final class Builder extends Message.Builder<BasicClass, Builder> {
                public Long level_id;

                public Long module_id;

                public Long unit_id;

                public Long lesson_id;

                public Long class_id;

                public Long segment_id;

                public Long activity_group_id;

                public Long activity_id;

                public String activity_part_id;

                public Integer round;

                public Builder() {
                }

                public Builder level_id(Long level_id) {
                    this.level_id = level_id;
                    return this;
                }

                public Builder module_id(Long module_id) {
                    this.module_id = module_id;
                    return this;
                }

                public Builder unit_id(Long unit_id) {
                    this.unit_id = unit_id;
                    return this;
                }

                public Builder lesson_id(Long lesson_id) {
                    this.lesson_id = lesson_id;
                    return this;
                }

                public Builder class_id(Long class_id) {
                    this.class_id = class_id;
                    return this;
                }

                public Builder segment_id(Long segment_id) {
                    this.segment_id = segment_id;
                    return this;
                }

                public Builder activity_group_id(Long activity_group_id) {
                    this.activity_group_id = activity_group_id;
                    return this;
                }

                public Builder activity_id(Long activity_id) {
                    this.activity_id = activity_id;
                    return this;
                }

                public Builder activity_part_id(String activity_part_id) {
                    this.activity_part_id = activity_part_id;
                    return this;
                }

                public Builder round(Integer round) {
                    this.round = round;
                    return this;
                }

                @Override
                public BasicClass build() {
                    return new BasicClass(level_id, module_id, unit_id, lesson_id, class_id, segment_id, activity_group_id, activity_id, activity_part_id, round, super.buildUnknownFields());
                }
            }

            private static final class ProtoAdapter_BasicClass extends ProtoAdapter<BasicClass> {
                public ProtoAdapter_BasicClass() {
                    super(FieldEncoding.LENGTH_DELIMITED, BasicClass.class);
                }

                /**
                 * Round = 300 at tag 10 needs key 0x50, that is (10 << 3) | 0, plus a two-byte
                 * varint, three bytes in all. A negative round takes eleven.
                 */
                @Override
                public int encodedSize(BasicClass value) {
                    return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.level_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.module_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.unit_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.lesson_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.class_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.segment_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.activity_group_id)
                            + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.activity_id)
                            + ProtoAdapter.STRING.encodedSizeWithTag(9, value.activity_part_id)
                            + ProtoAdapter.INT32.encodedSizeWithTag(10, value.round)
                            + value.unknownFields().size();
                }

                @Override
                public void encode(ProtoWriter writer, BasicClass value) throws IOException {
                    ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.level_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.module_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.unit_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.lesson_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.class_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.segment_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.activity_group_id);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.activity_id);
                    ProtoAdapter.STRING.encodeWithTag(writer, 9, value.activity_part_id);
                    ProtoAdapter.INT32.encodeWithTag(writer, 10, value.round);
                    writer.writeBytes(value.unknownFields());
                }

                /**
                 * Nested inside Training or Preview, this decode sees only the bytes of that one
                 * BasicClass, bounded by the length prefix read before it.
                 */
                @Override
                public BasicClass decode(ProtoReader reader) throws IOException {
                    Builder builder = new Builder();
                    long token = reader.beginMessage();
                    for (int tag; (tag = reader.nextTag()) != -1; ) {
                        switch (tag) {
                            case 1: builder.level_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 2: builder.module_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 3: builder.unit_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 4: builder.lesson_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 5: builder.class_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 6: builder.segment_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 7: builder.activity_group_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 8: builder.activity_id(ProtoAdapter.UINT64.decode(reader)); break;
                            case 9: builder.activity_part_id(ProtoAdapter.STRING.decode(reader)); break;
                            case 10: builder.round(ProtoAdapter.INT32.decode(reader)); break;
                            default: reader.readUnknownField(tag); break;
                        }
                    }
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                /**
                 * The last step of the redact chain that starts at SproutAixAudio. It only drops
                 * unknown bytes, so all ten fields survive redaction.
                 */
                @Override
                public BasicClass redact(BasicClass value) {
                    Builder builder = value.newBuilder();
                    builder.clearUnknownFields();
                    return builder.build();
                }
            }
        }
    }
}
