/*
 * Describes one liaison as an immutable Wire protobuf message: a Type taken from ten numbered
 * constants and a free-form phones string. The nested Builder assembles instances, and ADAPTER
 * writes type at tag 1 and phones at tag 2, skipping nulls. On decoding, ADAPTER keeps unknown
 * tags and unrecognised type numbers as raw bytes, so they are written back on the next encode.
 * Redaction drops only those unknown bytes.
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

public final class Liaison extends Message<Liaison, Liaison.Builder> {
    /**
     * Shared codec handed to every instance through the superclass constructor.
     */
    public static final ProtoAdapter<Liaison> ADAPTER = new ProtoAdapter_Liaison();

    private static final long serialVersionUID = 0L;

    public static final Type DEFAULT_TYPE = Type.INVALID;

    public static final String DEFAULT_PHONES = "";

    @WireField(
            tag = 1,
            adapter = "algorithm.speech.Liaison$Type#ADAPTER"
    )
    public final Type type;

    /**
     * Tag 2; the string is stored and encoded as given, with no parsing or checking of its
     * contents.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String phones;

    public Liaison(Type type, String phones) {
        this(type, phones, ByteString.EMPTY);
    }

    /**
     * Constructs a new {@code Message}.
     *
     * @param unknownFields unknown fields to store on this message.
     */
    public Liaison(Type type, String phones, ByteString unknownFields) {
        // No defaults are applied here, so a null type or phones stays null and is omitted when
        // encoded.
        super(ADAPTER, unknownFields);
        this.type = type;
        this.phones = phones;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.phones = phones;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Liaison)) return false;
        Liaison o = (Liaison) other;
        // Unknown bytes count toward equality, so a message that carried an unrecognised type
        // number differs from one with type left null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(type, o.type)
                && Internal.equals(phones, o.phones);
    }

    @Override
    public int hashCode() {
        // Enum hash codes are identity-based, so whenever type is set the cached hash can differ
        // between JVM runs, although it stays consistent within one process.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (phones != null ? phones.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (type != null) builder.append(", type=").append(type);
        if (phones != null) builder.append(", phones=").append(phones);
        // With only type = D2JH set this yields "Liaison{type=D2JH}", and with both fields null it
        // yields "Liaison{}".
        return builder.replace(0, 2, "Liaison{").append('}').toString();
    }

    private static final class ProtoAdapter_Liaison extends ProtoAdapter<Liaison> {
        ProtoAdapter_Liaison() {
            super(FieldEncoding.LENGTH_DELIMITED, Liaison.class);
        }

        @Override
        public int encodedSize(Liaison value) {
            // Null fields add 0 here, matching encode, which skips them.
            return Type.ADAPTER.encodedSizeWithTag(1, value.type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.phones)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Liaison value) throws IOException {
            Type.ADAPTER.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.phones);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Liaison decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; a repeated tag keeps its last value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.type(Type.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.phones(ProtoAdapter.STRING.decode(reader)); break;
                    default: reader.readUnknownField(tag); break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Liaison redact(Liaison value) {
            // Both fields are kept and only the unknown bytes are cleared, on a copy of the
            // message.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<Liaison, Builder> {
        public Type type;

        public String phones;

        public Builder() {
        }

        public Builder type(Type type) {
            this.type = type;
            return this;
        }

        public Builder phones(String phones) {
            this.phones = phones;
            return this;
        }

        @Override
        public Liaison build() {
            return new Liaison(type, phones, super.buildUnknownFields());
        }
    }

    /**
     * Wire numbers run from 0 to 9 without gaps, and fromValue must list every one of them, or
     * that number falls into the unknown-field path when decoding.
     */
    public enum Type implements WireEnum {
        INVALID(0),
        /**
         * 辅音+元音
         */
        CONSO_VOWEL(1),
        D2JH(2),
        T2CH(3),
        S2SH(4),
        Z2ZH(5),
        LOST_PLOSION(6),
        /**
         * 辅音+辅音
         */
        CONSO_CONSO(7),
        /**
         * 元音+元音
         */
        VOWEL_VOWEL(8),
        /**
         * 代词弱读
         */
        Reduce_Pronouns(9);

        public static final ProtoAdapter<Type> ADAPTER = new ProtoAdapter_Type();

        private final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Return the constant for {@code value} or null.
         */
        public static Type fromValue(int value) {
            // Returns null for any number without a constant, including negative numbers.
            switch (value) {
                case 0: return INVALID;
                case 1: return CONSO_VOWEL;
                case 2: return D2JH;
                case 3: return T2CH;
                case 4: return S2SH;
                case 5: return Z2ZH;
                case 6: return LOST_PLOSION;
                case 7: return CONSO_CONSO;
                case 8: return VOWEL_VOWEL;
                case 9: return Reduce_Pronouns;
                default: return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        private static final class ProtoAdapter_Type extends EnumAdapter<Type> {
            ProtoAdapter_Type() {
                super(Type.class);
            }

            @Override
            protected Type fromValue(int value) {
                return Type.fromValue(value);
            }
        }
    }
}
