/*
 * Holds an immutable Wire protobuf message with three fields: a UserMetric.Consistency enum at tag
 * 1, a repeated list of SyllableIntonationMetric messages at tag 2 and a nested IntonationHow
 * message at tag 3. Builder collects the values, and the constructor freezes the list.
 * ProtoAdapter_IntonationMetric sizes, writes and reads the bytes, handing the nested types to
 * their own adapters. Decoding appends one list element per tag-2 record. Unknown tags or enum
 * numbers travel along as unknown fields, so they survive a decode and re-encode.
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

import lq.atlas.UserMetric.Consistency;
import okio.ByteString;

public final class IntonationMetric extends Message<IntonationMetric, IntonationMetric.Builder> {
    public static final ProtoAdapter<IntonationMetric> ADAPTER = new ProtoAdapter_IntonationMetric();
    public static final Consistency DEFAULT_CONSISTENCY = Consistency.INVALID;
    private static final long serialVersionUID = 0;
    @WireField(adapter = "lq.atlas.UserMetric$Consistency#ADAPTER", tag = 1)
    public final Consistency consistency;
    @WireField(adapter = "lq.atlas.IntonationHow#ADAPTER", tag = 3)
    public final IntonationHow how;
    @WireField(adapter = "lq.atlas.SyllableIntonationMetric#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
    public final List<SyllableIntonationMetric> syllables_metric;

    public IntonationMetric(Consistency consistency, List<SyllableIntonationMetric> list, IntonationHow intonationHow) {
        this(consistency, list, intonationHow, ByteString.EMPTY);
    }

    public IntonationMetric(Consistency consistency, List<SyllableIntonationMetric> list, IntonationHow intonationHow, ByteString byteString) {
        super(ADAPTER, byteString);
        this.consistency = consistency;
        // immutableCopyOf throws on a null list and gives a list that can't be changed afterwards,
        // so syllables_metric is never null here, and Builder always supplies at least an empty
        // list.
        this.syllables_metric = Internal.immutableCopyOf("syllables_metric", list);
        this.how = intonationHow;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.consistency = this.consistency;
        // The builder gets its own mutable copy, so adding to it leaves this message's list
        // untouched.
        builder.syllables_metric = Internal.copyOf(this.syllables_metric);
        builder.how = this.how;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof IntonationMetric)) {
            return false;
        }
        IntonationMetric o = (IntonationMetric) other;
        // The list is compared with equals directly since it is never null; consistency and how
        // may be null, so they go through Internal.equals.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.consistency, o.consistency) && this.syllables_metric.equals(o.syllables_metric) && Internal.equals(this.how, o.how);
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int result = (unknownFields().hashCode() * 37) + (this.consistency != null ? this.consistency.hashCode() : 0);
        // Folds the list hash and then the how hash into the running value, multiplying by 37
        // before each step; the result is cached unless it is 0.
        result = (((result * 37) + this.syllables_metric.hashCode()) * 37) + (this.how != null ? this.how.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.consistency != null) {
            stringBuilder.append(", consistency=");
            stringBuilder.append(this.consistency);
        }
        // An empty list is left out of the text just as null fields are, so a message with only
        // consistency = INVALID prints as "IntonationMetric{consistency=INVALID}".
        if (!this.syllables_metric.isEmpty()) {
            stringBuilder.append(", syllables_metric=");
            stringBuilder.append(this.syllables_metric);
        }
        if (this.how != null) {
            stringBuilder.append(", how=");
            stringBuilder.append(this.how);
        }
        return stringBuilder.replace(0, 2, "IntonationMetric{").append('}').toString();
    }

    private static final class ProtoAdapter_IntonationMetric extends ProtoAdapter<IntonationMetric> {
        public ProtoAdapter_IntonationMetric() {
            super(FieldEncoding.LENGTH_DELIMITED, IntonationMetric.class);
        }

        public int encodedSize(IntonationMetric value) {
            // Adds each field's tagged size and the raw unknown bytes. The repeated adapter counts
            // a tag for every element, and null or empty fields add 0.
            return Consistency.ADAPTER.encodedSizeWithTag(1, value.consistency) + SyllableIntonationMetric.ADAPTER.asRepeated().encodedSizeWithTag(2, value.syllables_metric) + IntonationHow.ADAPTER.encodedSizeWithTag(3, value.how) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, IntonationMetric value) throws IOException {
            Consistency.ADAPTER.encodeWithTag(writer, 1, value.consistency);
            // Fields go out in tag order 1, 2, 3, not declaration order, followed by the unknown
            // bytes kept from decoding.
            SyllableIntonationMetric.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.syllables_metric);
            IntonationHow.ADAPTER.encodeWithTag(writer, 3, value.how);
            writer.writeBytes(value.unknownFields());
        }

        public IntonationMetric decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        try {
                            builder.consistency(Consistency.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        // Each tag-2 record decodes one element and appends it to the builder's
                        // list, so three records give a three-element list in stream order.
                        builder.syllables_metric.add(SyllableIntonationMetric.ADAPTER.decode(reader));
                        break;
                    case 3:
                        // If tag 3 appears more than once, the later IntonationHow replaces the
                        // earlier one.
                        builder.how(IntonationHow.ADAPTER.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                        break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        /**
         * Runs each list element and the nested how through their own adapters' redact and drops
         * unknown fields; consistency is kept as is.
         */
        public IntonationMetric redact(IntonationMetric value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.syllables_metric, SyllableIntonationMetric.ADAPTER);
            // how may be null, and only a present value is passed to its adapter.
            if (builder.how != null) {
                builder.how = IntonationHow.ADAPTER.redact(builder.how);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<IntonationMetric, Builder> {
        public Consistency consistency;
        public IntonationHow how;
        /**
         * Starts as an empty mutable list so decode can append to it directly.
         */
        public List<SyllableIntonationMetric> syllables_metric = Internal.newMutableList();

        public Builder consistency(Consistency consistency) {
            this.consistency = consistency;
            return this;
        }

        /**
         * checkElementsNotNull throws on a null element. The caller's list is stored itself, not
         * copied, until build passes it through immutableCopyOf.
         */
        public Builder syllables_metric(List<SyllableIntonationMetric> syllables_metric) {
            Internal.checkElementsNotNull(syllables_metric);
            this.syllables_metric = syllables_metric;
            return this;
        }

        public Builder how(IntonationHow how) {
            this.how = how;
            return this;
        }

        public IntonationMetric build() {
            return new IntonationMetric(this.consistency, this.syllables_metric, this.how, super.buildUnknownFields());
        }
    }
}
