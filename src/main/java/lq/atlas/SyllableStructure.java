/*
 * Holds a protobuf message that pairs a Structure enum value (tag 1) with a string structure_cn
 * (tag 2), and reads and writes it with Wire. The nested enum maps each constant to a fixed wire
 * number through getValue and fromValue, and its EnumAdapter uses fromValue when decoding. The
 * message adapter decodes into a Builder tag by tag. It keeps unrecognized tags and unrecognized
 * enum numbers as unknown fields so that encode can write them back. newBuilder and Builder.build
 * move values between the immutable message and its builder.
 */
package lq.atlas;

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

public final class SyllableStructure extends Message<SyllableStructure, SyllableStructure.Builder> {
    public static final ProtoAdapter<SyllableStructure> ADAPTER = new ProtoAdapter_SyllableStructure();
    /**
     * Set to UNKNOWN in the static block below. As with DEFAULT_STRUCTURE_CN, an unset field in a
     * message stays null and is not replaced by this value.
     */
    public static final SyllableStructure.Structure DEFAULT_STRUCTURE;
    public static final String DEFAULT_STRUCTURE_CN = "";
    private static final long serialVersionUID = 0;
    @WireField(
            adapter = "lq.atlas.SyllableStructure$Structure#ADAPTER",
            tag = 1
    )
    public final Structure structure;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final String structure_cn;

    public SyllableStructure(Structure structure, String structure_cn) {
        this(structure, structure_cn, ByteString.EMPTY);
    }

    /**
     * No copying is needed here, since an enum constant and a String cannot be changed after they
     * are stored.
     */
    public SyllableStructure(Structure structure, String structure_cn, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.structure = structure;
        this.structure_cn = structure_cn;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.structure = this.structure;
        builder.structure_cn = this.structure_cn;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SyllableStructure)) {
            return false;
        } else {
            SyllableStructure o = (SyllableStructure)other;
            // Equality includes the preserved unknown bytes, so an unrecognized enum number kept
            // under tag 1 makes otherwise equal messages differ.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.structure, o.structure) && Internal.equals(this.structure_cn, o.structure_cn);
        }
    }

    @Override
    public int hashCode() {
        // Cached lazily in the inherited field; 0 marks the value as not yet computed, so a real
        // hash of 0 is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.structure != null ? this.structure.hashCode() : 0);
            result = result * 37 + (this.structure_cn != null ? this.structure_cn.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.structure != null) {
            builder.append(", structure=").append(this.structure);
        }

        if (this.structure_cn != null) {
            builder.append(", structure_cn=").append(this.structure_cn);
        }

        // Swaps the leading ", " of the first present field for the header; with no fields set,
        // the result is SyllableStructure{}.
        return builder.replace(0, 2, "SyllableStructure{").append('}').toString();
    }

    static {
        DEFAULT_STRUCTURE = SyllableStructure.Structure.UNKNOWN;
    }

    /**
     * Each constant's wire number is the value passed to its constructor and returned by getValue,
     * not its ordinal. Changing a number therefore changes what is written and what fromValue
     * accepts.
     */
    public static enum Structure implements WireEnum {
        UNKNOWN(0),
        ONE_VOWEL(1),
        CONSONANT_VOWEL(2),
        CLUSTER_VOWEL(3),
        VOWEL_CONSONANT(4),
        VOWEL_CLUSTER(5),
        CONSONANT_VOWEL_CONSONANT(6),
        CONSONANT_VOWEL_CLUSTER(7),
        CLUSTER_VOWEL_CONSONANT(8),
        CLUSTER_VOWEL_CLUSTER(9);

        public static final ProtoAdapter<Structure> ADAPTER = new ProtoAdapter_Structure();
        private final int value;

        private Structure(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return this.value;
        }

        /**
         * Returns null for any number outside 0 to 9. EnumAdapter turns that null into an
         * EnumConstantNotFoundException, which decode below catches.
         */
        public static Structure fromValue(int value) {
            switch(value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return ONE_VOWEL;
                case 2:
                    return CONSONANT_VOWEL;
                case 3:
                    return CLUSTER_VOWEL;
                case 4:
                    return VOWEL_CONSONANT;
                case 5:
                    return VOWEL_CLUSTER;
                case 6:
                    return CONSONANT_VOWEL_CONSONANT;
                case 7:
                    return CONSONANT_VOWEL_CLUSTER;
                case 8:
                    return CLUSTER_VOWEL_CONSONANT;
                case 9:
                    return CLUSTER_VOWEL_CLUSTER;
                default:
                    return null;
            }
        }

        /**
         * Writes a constant as its getValue number and maps numbers read back to constants through
         * fromValue.
         */
        private static final class ProtoAdapter_Structure extends EnumAdapter<Structure> {
            ProtoAdapter_Structure() {
                super(Structure.class);
            }

            @Override
            protected Structure fromValue(int value) {
                return Structure.fromValue(value);
            }
        }
    }

    private static final class ProtoAdapter_SyllableStructure extends ProtoAdapter<SyllableStructure> {
        ProtoAdapter_SyllableStructure() {
            super(FieldEncoding.LENGTH_DELIMITED, SyllableStructure.class);
        }

        @Override
        public int encodedSize(SyllableStructure value) {
            // A null structure or structure_cn adds no bytes, matching what encode writes for the
            // same message.
            return SyllableStructure.Structure.ADAPTER.encodedSizeWithTag(1, value.structure) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.structure_cn) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SyllableStructure value) throws IOException {
            SyllableStructure.Structure.ADAPTER.encodeWithTag(writer, 1, value.structure);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.structure_cn);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SyllableStructure decode(ProtoReader reader) throws IOException {
            SyllableStructure.Builder builder = new SyllableStructure.Builder();

            long token = reader.beginMessage();
            for (int tag = reader.nextTag(); tag != -1; tag = reader.nextTag()) {
                switch (tag) {
                    case 1:
                        try {
                            // An unlisted number such as 12 leaves structure unset. The number is
                            // stored instead as an unknown varint field under tag 1, so
                            // re-encoding still emits 12.
                            builder.structure(SyllableStructure.Structure.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.structure_cn(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Other tags are skipped but kept by the reader and gathered after the
                        // loop ends.
                        reader.readUnknownField(tag);
                }
            }

            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public SyllableStructure redact(SyllableStructure value) {
            SyllableStructure.Builder builder = value.newBuilder();
            // Neither field is altered; redaction only discards the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Public fields can be assigned directly. build passes them on unchanged, so null fields stay
     * null in the message and no default is filled in.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<SyllableStructure, Builder> {
        public SyllableStructure.Structure structure;
        public String structure_cn;

        public Builder() {
        }

        public Builder structure(SyllableStructure.Structure structure) {
            this.structure = structure;
            return this;
        }

        public Builder structure_cn(String structure_cn) {
            this.structure_cn = structure_cn;
            return this;
        }

        @Override
        public SyllableStructure build() {
            return new SyllableStructure(this.structure, this.structure_cn, super.buildUnknownFields());
        }
    }
}
