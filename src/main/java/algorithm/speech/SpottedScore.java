/*
 * Holds an immutable protobuf message with two optional int32 fields and converts it to and from
 * wire bytes through the Wire runtime. ADAPTER writes tag 1, then tag 2, then any preserved
 * unknown bytes, and reads by filling a Builder tag by tag before calling build. Builder and
 * newBuilder move values in both directions, so a modified copy is made with newBuilder, the
 * setters, then build.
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

public final class SpottedScore extends Message<SpottedScore, SpottedScore.Builder> {
    /**
     * Shared codec; the constructor passes it to the superclass, so every instance encodes through
     * it.
     */
    public static final ProtoAdapter<SpottedScore> ADAPTER = new ProtoAdapter_SpottedScore();

    public static final Integer DEFAULT_CONFIDENCE = 0;

    public static final Integer DEFAULT_SENTENCE_INDEX = 0;

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer confidence;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer sentence_index;

    public SpottedScore(Integer confidence, Integer sentence_index) {
        this(confidence, sentence_index, ByteString.EMPTY);
    }

    public SpottedScore(Integer confidence, Integer sentence_index, ByteString unknownFields) {
        // Keeps the bytes of tags other than 1 and 2 so they are written back out unchanged on
        // re-encode.
        super(ADAPTER, unknownFields);
        this.confidence = confidence;
        this.sentence_index = sentence_index;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.confidence = confidence;
        builder.sentence_index = sentence_index;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SpottedScore)) return false;
        SpottedScore o = (SpottedScore) other;
        // Null-aware field comparison; differing unknown bytes alone make two messages unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(confidence, o.confidence)
                && Internal.equals(sentence_index, o.sentence_index);
    }

    public int hashCode() {
        // Uses the inherited cache field, where 0 means not yet computed, so a hash that really is
        // 0 gets recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Folds each field in as result*37 + fieldHash with null as 0; for example, a running
            // result of 1 and confidence 90 give 1*37+90 = 127.
            result = result * 37 + (confidence != null ? confidence.hashCode() : 0);
            result = result * 37 + (sentence_index != null ? sentence_index.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (confidence != null) builder.append(", confidence=").append(confidence);
        if (sentence_index != null) builder.append(", sentence_index=").append(sentence_index);
        // Strips the leading ", " of the first part: with only confidence = 90 set, ",
        // confidence=90" becomes SpottedScore{confidence=90}, and with nothing set the output is
        // SpottedScore{}.
        return builder.replace(0, 2, "SpottedScore{").append('}').toString();
    }

    private static final class ProtoAdapter_SpottedScore extends ProtoAdapter<SpottedScore> {
        public ProtoAdapter_SpottedScore() {
            super(FieldEncoding.LENGTH_DELIMITED, SpottedScore.class);
        }

        public int encodedSize(SpottedScore value) {
            // Null fields add nothing; a varint holds 7 bits per byte, so confidence 90 costs 2
            // bytes with its key and 200 costs 3.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.confidence) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.sentence_index) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SpottedScore value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.confidence);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.sentence_index);
            writer.writeBytes(value.unknownFields());
        }

        public SpottedScore decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1 at the message end; a repeated tag overwrites the
            // earlier value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.confidence(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.sentence_index(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are kept by the reader and attached to the builder
                        // once the loop ends.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        public SpottedScore redact(SpottedScore value) {
            Builder builder = value.newBuilder();
            // Only unknown bytes are removed; confidence and sentence_index are kept as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SpottedScore, Builder> {
        /**
         * Public mutable fields; build reads whatever they hold at that moment, including null.
         */
        public Integer confidence;

        public Integer sentence_index;

        public Builder confidence(Integer confidence) {
            this.confidence = confidence;
            return this;
        }

        public Builder sentence_index(Integer sentence_index) {
            this.sentence_index = sentence_index;
            return this;
        }

        public SpottedScore build() {
            return new SpottedScore(confidence, sentence_index, super.buildUnknownFields());
        }
    }
}
