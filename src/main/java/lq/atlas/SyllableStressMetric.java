/*
 * Holds an immutable protobuf message made of four optional int32 counts and positions plus a
 * repeated list of Position messages, and converts it to and from wire bytes with Wire. Instances
 * come from Builder or the constructors. The nested adapter's decode fills a Builder tag by tag
 * and then builds it. Its encode and encodedSize walk the same tags 1 to 5 in order and then
 * append any preserved unknown fields. newBuilder and build pass values back and forth and copy
 * the list each way, so a built message never shares a mutable list with a builder.
 */
package lq.atlas;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class SyllableStressMetric extends Message<SyllableStressMetric, SyllableStressMetric.Builder> {
    public static final ProtoAdapter<SyllableStressMetric> ADAPTER = new ProtoAdapter_SyllableStressMetric();
    /**
     * These zero defaults are only published constants: an unset field stays null in the message,
     * and nothing here substitutes the default for it.
     */
    public static final Integer DEFAULT_CANONICAL_SYLLABLE_COUNT = 0;
    public static final Integer DEFAULT_CANONICAL_STRESS_POS = 0;
    public static final Integer DEFAULT_USER_STRESS_POS = 0;
    public static final Integer DEFAULT_USER_SYLLABLE_COUNT = 0;
    private static final long serialVersionUID = 0;
    /**
     * Field declaration order does not match tag order. The constructors, encode and decode all
     * follow tags 1 to 5, so user_syllable_count (tag 2) is the second constructor argument.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 1
    )
    public final Integer canonical_syllable_count;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 3
    )
    public final Integer canonical_stress_pos;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 4
    )
    public final Integer user_stress_pos;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 2
    )
    public final Integer user_syllable_count;
    /**
     * Repeated field: after construction it is an empty list when no tag 5 entries were read, not
     * null.
     */
    @WireField(
            adapter = "lq.atlas.Position#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 5
    )
    public final List<Position> syl_position;

    public SyllableStressMetric(Integer canonical_syllable_count, Integer user_syllable_count, Integer canonical_stress_pos, Integer user_stress_pos, List<Position> syl_position) {
        this(canonical_syllable_count, user_syllable_count, canonical_stress_pos, user_stress_pos, syl_position, ByteString.EMPTY);
    }

    public SyllableStressMetric(Integer canonical_syllable_count, Integer user_syllable_count, Integer canonical_stress_pos, Integer user_stress_pos, List<Position> syl_position, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.canonical_syllable_count = canonical_syllable_count;
        this.user_syllable_count = user_syllable_count;
        this.canonical_stress_pos = canonical_stress_pos;
        this.user_stress_pos = user_stress_pos;
        // Stores an unmodifiable copy, so later edits to the builder's or caller's list cannot
        // change this message or shift its equals and hashCode results.
        this.syl_position = Internal.immutableCopyOf("syl_position", syl_position);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.canonical_syllable_count = this.canonical_syllable_count;
        builder.user_syllable_count = this.user_syllable_count;
        builder.canonical_stress_pos = this.canonical_stress_pos;
        builder.user_stress_pos = this.user_stress_pos;
        // Gives the builder a mutable copy of the list; redact relies on this to rewrite elements
        // in place without touching this instance.
        builder.syl_position = Internal.copyOf(this.syl_position);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SyllableStressMetric)) {
            return false;
        } else {
            SyllableStressMetric o = (SyllableStressMetric)other;
            // Unknown fields take part in equality, so two messages with identical known fields
            // but different preserved unknown bytes are not equal.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.canonical_syllable_count, o.canonical_syllable_count) && Internal.equals(this.user_syllable_count, o.user_syllable_count) && Internal.equals(this.canonical_stress_pos, o.canonical_stress_pos) && Internal.equals(this.user_stress_pos, o.user_stress_pos) && this.syl_position.equals(o.syl_position);
        }
    }

    @Override
    public int hashCode() {
        // Caches the result in the inherited hashCode field, with 0 meaning not yet computed. A
        // hash that really comes out as 0 is recomputed on each call, which gives the same value
        // because the message is immutable.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // A null scalar contributes 0. Each step multiplies the running value by 37 before
            // adding the next field, so the order of fields matters.
            result = result * 37 + (this.canonical_syllable_count != null ? this.canonical_syllable_count.hashCode() : 0);
            result = result * 37 + (this.user_syllable_count != null ? this.user_syllable_count.hashCode() : 0);
            result = result * 37 + (this.canonical_stress_pos != null ? this.canonical_stress_pos.hashCode() : 0);
            result = result * 37 + (this.user_stress_pos != null ? this.user_stress_pos.hashCode() : 0);
            result = result * 37 + this.syl_position.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is prefixed with ", " so that the first two characters can be swapped
        // for the class name at the end.
        if (this.canonical_syllable_count != null) {
            builder.append(", canonical_syllable_count=").append(this.canonical_syllable_count);
        }

        if (this.user_syllable_count != null) {
            builder.append(", user_syllable_count=").append(this.user_syllable_count);
        }

        if (this.canonical_stress_pos != null) {
            builder.append(", canonical_stress_pos=").append(this.canonical_stress_pos);
        }

        if (this.user_stress_pos != null) {
            builder.append(", user_stress_pos=").append(this.user_stress_pos);
        }

        if (!this.syl_position.isEmpty()) {
            builder.append(", syl_position=").append(this.syl_position);
        }

        // Replaces the leading ", " with the header. With only user_stress_pos=2 set, the result
        // is SyllableStressMetric{user_stress_pos=2}; with nothing set, the empty buffer becomes
        // SyllableStressMetric{}.
        return builder.replace(0, 2, "SyllableStressMetric{").append('}').toString();
    }

    /**
     * Length-delimited adapter that turns messages into protobuf bytes and back; it is the ADAPTER
     * that each instance passes to its superclass.
     */
    private static final class ProtoAdapter_SyllableStressMetric extends ProtoAdapter<SyllableStressMetric> {
        ProtoAdapter_SyllableStressMetric() {
            super(FieldEncoding.LENGTH_DELIMITED, SyllableStressMetric.class);
        }

        @Override
        public int encodedSize(SyllableStressMetric value) {
            // Must agree byte for byte with encode: null scalars and an empty list add nothing,
            // and the preserved unknown bytes are counted as they are.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.canonical_syllable_count) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.user_syllable_count) + ProtoAdapter.INT32.encodedSizeWithTag(3, value.canonical_stress_pos) + ProtoAdapter.INT32.encodedSizeWithTag(4, value.user_stress_pos) + Position.ADAPTER.asRepeated().encodedSizeWithTag(5, value.syl_position) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SyllableStressMetric value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.canonical_syllable_count);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.user_syllable_count);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.canonical_stress_pos);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.user_stress_pos);
            Position.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.syl_position);
            // Unknown fields captured during decode are written back verbatim after the known
            // tags, so fields this class does not know survive a round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SyllableStressMetric decode(ProtoReader reader) throws IOException {
            SyllableStressMetric.Builder builder = new SyllableStressMetric.Builder();

            long token = reader.beginMessage();
            // Reads until nextTag returns -1 at the end of this message. A scalar tag seen twice
            // keeps the last value, while each tag 5 record appends one Position in arrival order.
            for (int tag = reader.nextTag(); tag != -1; tag = reader.nextTag()) {
                switch (tag) {
                    case 1:
                        builder.canonical_syllable_count(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.user_syllable_count(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.canonical_stress_pos(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 4:
                        builder.user_stress_pos(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 5:
                        builder.syl_position.add(Position.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are skipped here, but the reader keeps them and
                        // endMessageAndGetUnknownFields below collects them.
                        reader.readUnknownField(tag);
                }
            }

            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public SyllableStressMetric redact(SyllableStressMetric value) {
            SyllableStressMetric.Builder builder = value.newBuilder();
            // Scalar counts pass through unchanged; only each Position is redacted, by its own
            // adapter, and then unknown fields are dropped.
            Internal.redactElements(builder.syl_position, Position.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging object. Its public fields can be set directly or through the chained
     * setters, and each build call yields an independent message because the constructor copies
     * the list.
     */
    public static final class Builder extends Message.Builder<SyllableStressMetric, SyllableStressMetric.Builder> {
        public Integer canonical_syllable_count;
        public Integer canonical_stress_pos;
        public Integer user_stress_pos;
        public Integer user_syllable_count;
        /**
         * Starts as an empty mutable list so that decode can append tag 5 entries without a null
         * check.
         */
        public List<Position> syl_position = Internal.newMutableList();

        public Builder() {
        }

        public SyllableStressMetric.Builder canonical_syllable_count(Integer canonical_syllable_count) {
            this.canonical_syllable_count = canonical_syllable_count;
            return this;
        }

        public SyllableStressMetric.Builder user_syllable_count(Integer user_syllable_count) {
            this.user_syllable_count = user_syllable_count;
            return this;
        }

        public SyllableStressMetric.Builder canonical_stress_pos(Integer canonical_stress_pos) {
            this.canonical_stress_pos = canonical_stress_pos;
            return this;
        }

        public SyllableStressMetric.Builder user_stress_pos(Integer user_stress_pos) {
            this.user_stress_pos = user_stress_pos;
            return this;
        }

        public SyllableStressMetric.Builder syl_position(List<Position> syl_position) {
            // Rejects null elements here. The list itself is kept by reference, so the caller's
            // later changes still show up until build copies it.
            Internal.checkElementsNotNull(syl_position);
            this.syl_position = syl_position;
            return this;
        }

        @Override
        public SyllableStressMetric build() {
            // Unknown fields added through addUnknownFields are folded into a single ByteString by
            // buildUnknownFields.
            return new SyllableStressMetric(this.canonical_syllable_count, this.user_syllable_count, this.canonical_stress_pos, this.user_stress_pos, this.syl_position, super.buildUnknownFields());
        }
    }
}
