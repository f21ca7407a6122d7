/*
 * Holds one scored node as an immutable Wire protobuf message with a string id, an integer score,
 * a correctness verdict and two nested begin/end ranges, one over bytes and one over tokens.
 * Instances are assembled through the nested Builder or produced by ADAPTER, which writes each
 * non-null field under tags 1 to 5 and reads them back. Tags and enum numbers that ADAPTER does
 * not recognise are kept as unknown-field bytes, so they survive a decode and encode round trip.
 * Range and Correctness supply their own adapters, which the outer adapter calls for tags 3, 4 and
 * 5. Redaction strips unknown bytes from this message and from both ranges.
 */
package algorithm.speech;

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

public final class KPNodeScore extends Message<KPNodeScore, KPNodeScore.Builder> {
    /**
     * Shared codec handed to the superclass by every constructor, so each instance serializes
     * itself through this adapter.
     */
    public static final ProtoAdapter<KPNodeScore> ADAPTER = new ProtoAdapter_KPNodeScore();

    private static final long serialVersionUID = 0L;

    public static final Correctness DEFAULT_CORRECTNESS = Correctness.NOT_SET;

    public static final Integer DEFAULT_NODE_SCORE = 0;

    public static final String DEFAULT_NODE_ID = "";

    /**
     * Tag 1; null when the field was absent on the wire or never set on the builder, in which case
     * the adapter writes nothing for it and toString leaves it out.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String node_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer node_score;

    /**
     * Tag 3 is a nested Range written length-delimited inside this message, and it is compared,
     * hashed and redacted through Range's own methods.
     */
    @WireField(
            tag = 3,
            adapter = "algorithm.speech.KPNodeScore$Range#ADAPTER"
    )
    public final Range byte_range;

    /**
     * 是否正确
     */
    @WireField(
            tag = 4,
            adapter = "algorithm.speech.KPNodeScore$Correctness#ADAPTER"
    )
    public final Correctness correctness;

    /**
     * Tag 5 uses the same Range type as byte_range, so each node carries two independent begin/end
     * pairs under different tags.
     */
    @WireField(
            tag = 5,
            adapter = "algorithm.speech.KPNodeScore$Range#ADAPTER"
    )
    public final Range token_range;

    /**
     * Convenience form for a message with no unknown fields; it delegates with ByteString.EMPTY.
     */
    public KPNodeScore(String node_id, Integer node_score, Range byte_range, Correctness correctness, Range token_range) {
        this(node_id, node_score, byte_range, correctness, token_range, ByteString.EMPTY);
    }

    /**
     * Constructs a new {@code Message}.
     *
     * @param unknownFields unknown fields to store on this message.
     */
    public KPNodeScore(String node_id, Integer node_score, Range byte_range, Correctness correctness, Range token_range,
                       ByteString unknownFields) {
        // Fields are stored exactly as given, with no defaults substituted, so any argument passed
        // as null stays null on the message.
        super(ADAPTER, unknownFields);
        this.node_id = node_id;
        this.node_score = node_score;
        this.byte_range = byte_range;
        this.correctness = correctness;
        this.token_range = token_range;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes into a fresh builder; because the fields here
        // are final, edits to the builder only show up in the new message returned by build.
        Builder builder = new Builder();
        builder.node_id = node_id;
        builder.node_score = node_score;
        builder.byte_range = byte_range;
        builder.correctness = correctness;
        builder.token_range = token_range;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof KPNodeScore)) return false;
        KPNodeScore o = (KPNodeScore) other;
        // Unknown bytes take part in equality, so two messages with the same known fields differ
        // if one carried an extra tag from the wire; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(node_id, o.node_id)
                && Internal.equals(node_score, o.node_score)
                && Internal.equals(byte_range, o.byte_range)
                && Internal.equals(correctness, o.correctness)
                && Internal.equals(token_range, o.token_range);
    }

    @Override
    public int hashCode() {
        // The superclass field caches the hash and 0 means not yet computed, so a hash that really
        // is 0 is recomputed on every call. Each field is folded in with factor 37 in tag order:
        // with unknown-bytes hash u and only node_score = 5 set, the result is u*37^5 + 5*37^3,
        // wrapping on int overflow.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (node_id != null ? node_id.hashCode() : 0);
            result = result * 37 + (node_score != null ? node_score.hashCode() : 0);
            result = result * 37 + (byte_range != null ? byte_range.hashCode() : 0);
            result = result * 37 + (correctness != null ? correctness.hashCode() : 0);
            result = result * 37 + (token_range != null ? token_range.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every present field is prefixed with ", " and the final replace turns the first two
        // characters into the header. With only node_score = 7 the buffer ", node_score=7" becomes
        // "KPNodeScore{node_score=7}"; with every field null the empty buffer becomes
        // "KPNodeScore{}", because replace clamps its end index to the length.
        if (node_id != null) builder.append(", node_id=").append(node_id);
        if (node_score != null) builder.append(", node_score=").append(node_score);
        if (byte_range != null) builder.append(", byte_range=").append(byte_range);
        if (correctness != null) builder.append(", correctness=").append(correctness);
        if (token_range != null) builder.append(", token_range=").append(token_range);
        return builder.replace(0, 2, "KPNodeScore{").append('}').toString();
    }

    private static final class ProtoAdapter_KPNodeScore extends ProtoAdapter<KPNodeScore> {
        ProtoAdapter_KPNodeScore() {
            // LENGTH_DELIMITED because, when nested in another message, this one is written as a
            // byte length followed by its own fields.
            super(FieldEncoding.LENGTH_DELIMITED, KPNodeScore.class);
        }

        @Override
        public int encodedSize(KPNodeScore value) {
            // Sums the size of each tagged field plus the raw unknown bytes; the Wire adapters
            // return 0 for a null value, so absent fields cost nothing. This must stay in step
            // with encode, which writes exactly these parts.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.node_id)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.node_score)
                    + Range.ADAPTER.encodedSizeWithTag(3, value.byte_range)
                    + Correctness.ADAPTER.encodedSizeWithTag(4, value.correctness)
                    + Range.ADAPTER.encodedSizeWithTag(5, value.token_range)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, KPNodeScore value) throws IOException {
            // Writes tags 1 to 5 in order and skips null fields. Unknown bytes are always appended
            // last, so re-encoding a decoded message can place them after fields that preceded
            // them in the input.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.node_id);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.node_score);
            Range.ADAPTER.encodeWithTag(writer, 3, value.byte_range);
            Correctness.ADAPTER.encodeWithTag(writer, 4, value.correctness);
            Range.ADAPTER.encodeWithTag(writer, 5, value.token_range);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public KPNodeScore decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is required by endMessageAndGetUnknownFields to close
            // this message's scope; nextTag returns -1 once its bytes are used up. A tag that
            // appears twice keeps the later value, because each setter overwrites.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.node_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.node_score(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.byte_range(Range.ADAPTER.decode(reader)); break;
                    case 4: {
                        try {
                            builder.correctness(Correctness.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 5: builder.token_range(Range.ADAPTER.decode(reader)); break;
                    // Unrecognised tags are buffered by the reader and returned at
                    // endMessageAndGetUnknownFields, so they are added after any unknown enum
                    // numbers recorded above.
                    default: reader.readUnknownField(tag); break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public KPNodeScore redact(KPNodeScore value) {
            // Works on a copy, so the input is untouched; both ranges are redacted recursively and
            // unknown bytes are dropped, while node_id, node_score and correctness are kept as
            // they are.
            Builder builder = value.newBuilder();
            if (builder.byte_range != null) builder.byte_range = Range.ADAPTER.redact(builder.byte_range);
            if (builder.token_range != null) builder.token_range = Range.ADAPTER.redact(builder.token_range);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable accumulator with public fields and chaining setters; nothing here validates values
     * or synchronizes access, so a builder should not be shared between threads while being
     * filled.
     */
    public static final class Builder extends Message.Builder<KPNodeScore, Builder> {
        public String node_id;

        public Integer node_score;

        public Range byte_range;

        public Correctness correctness;

        public Range token_range;

        public Builder() {
        }

        public Builder node_id(String node_id) {
            this.node_id = node_id;
            return this;
        }

        public Builder node_score(Integer node_score) {
            this.node_score = node_score;
            return this;
        }

        public Builder byte_range(Range byte_range) {
            this.byte_range = byte_range;
            return this;
        }

        /**
         * 是否正确
         */
        public Builder correctness(Correctness correctness) {
            this.correctness = correctness;
            return this;
        }

        public Builder token_range(Range token_range) {
            this.token_range = token_range;
            return this;
        }

        @Override
        public KPNodeScore build() {
            // Collects the unknown bytes added to this builder, by decode or by newBuilder, into
            // one ByteString for the message.
            return new KPNodeScore(node_id, node_score, byte_range, correctness, token_range, super.buildUnknownFields());
        }
    }

    /**
     * A pair of optional int32 values, begin at tag 1 and end at tag 2, following the same
     * message, builder and adapter pattern as the outer type. No ordering between begin and end is
     * checked, and either one may be null or negative.
     */
    public static final class Range extends Message<Range, Range.Builder> {
        public static final ProtoAdapter<Range> ADAPTER = new ProtoAdapter_Range();

        private static final long serialVersionUID = 0L;

        public static final Integer DEFAULT_BEGIN = 0;

        public static final Integer DEFAULT_END = DEFAULT_BEGIN;

        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#INT32"
        )
        public final Integer begin;

        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#INT32"
        )
        public final Integer end;

        public Range(Integer begin, Integer end) {
            this(begin, end, ByteString.EMPTY);
        }

        /**
         * Constructs a new {@code Message}.
         *
         * @param unknownFields unknown fields to store on this message.
         */
        public Range(Integer begin, Integer end, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.begin = begin;
            this.end = end;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.begin = begin;
            builder.end = end;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Range)) return false;
            Range o = (Range) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(begin, o.begin)
                    && Internal.equals(end, o.end);
        }

        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                // With unknown-bytes hash u, begin = 3 and end = 10, the cached hash is (u*37 +
                // 3)*37 + 10.
                result = result * 37 + (begin != null ? begin.hashCode() : 0);
                result = result * 37 + (end != null ? end.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (begin != null) builder.append(", begin=").append(begin);
            if (end != null) builder.append(", end=").append(end);
            // For begin = 3 and end = 10 this prints "Range{begin=3, end=10}", and for two nulls
            // it prints "Range{}".
            return builder.replace(0, 2, "Range{").append('}').toString();
        }

        private static final class ProtoAdapter_Range extends ProtoAdapter<Range> {
            ProtoAdapter_Range() {
                super(FieldEncoding.LENGTH_DELIMITED, Range.class);
            }

            @Override
            public int encodedSize(Range value) {
                return ProtoAdapter.INT32.encodedSizeWithTag(1, value.begin)
                        + ProtoAdapter.INT32.encodedSizeWithTag(2, value.end)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, Range value) throws IOException {
                // INT32 values go out as varints, so a small non-negative begin takes one byte
                // plus its tag, while a negative one is sign-extended to ten bytes.
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.begin);
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.end);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public Range decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        case 1: builder.begin(ProtoAdapter.INT32.decode(reader)); break;
                        case 2: builder.end(ProtoAdapter.INT32.decode(reader)); break;
                        default: reader.readUnknownField(tag); break;
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            @Override
            public Range redact(Range value) {
                // Range has no field marked for redaction, so only the unknown bytes are removed
                // and begin and end are kept.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        public static final class Builder extends Message.Builder<Range, Builder> {
            public Integer begin;

            public Integer end;

            public Builder() {
            }

            public Builder begin(Integer begin) {
                this.begin = begin;
                return this;
            }

            public Builder end(Integer end) {
                this.end = end;
                return this;
            }

            @Override
            public Range build() {
                return new Range(begin, end, super.buildUnknownFields());
            }
        }
    }

    /**
     * Each constant carries the number written on the wire, 0 to 2; getValue returns it for
     * encoding and fromValue maps it back when decoding.
     */
    public enum Correctness implements WireEnum {
        NOT_SET(0),

        CORRECT(1),

        INCORRECT(2);

        public static final ProtoAdapter<Correctness> ADAPTER = new ProtoAdapter_Correctness();

        private final int value;

        Correctness(int value) {
            this.value = value;
        }

        /**
         * Return the constant for {@code value} or null.
         */
        public static Correctness fromValue(int value) {
            // Any number other than 0, 1 or 2 yields null, which EnumAdapter reports as the
            // EnumConstantNotFoundException that the outer decode catches.
            switch (value) {
                case 0: return NOT_SET;
                case 1: return CORRECT;
                case 2: return INCORRECT;
                default: return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        private static final class ProtoAdapter_Correctness extends EnumAdapter<Correctness> {
            ProtoAdapter_Correctness() {
                super(Correctness.class);
            }

            @Override
            protected Correctness fromValue(int value) {
                return Correctness.fromValue(value);
            }
        }
    }
}
