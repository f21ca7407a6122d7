/*
 * Holds a protobuf message that pairs a Num enum value (tag 1) with a string num_cn (tag 2), and
 * converts it to and from bytes with Wire. Num gives its five constants fixed wire numbers 0 to 4,
 * which fromValue resolves back to constants during decoding. The message adapter fills a Builder
 * while reading and stores unrecognized tags and unrecognized Num numbers as unknown fields, which
 * encode later writes back unchanged.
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

public final class TailSyllable extends Message<TailSyllable, TailSyllable.Builder> {
    public static final ProtoAdapter<TailSyllable> ADAPTER = new ProtoAdapter_TailSyllable();
    /**
     * Assigned ZERO in the static block. Unset fields remain null, and the message itself does not
     * apply this default.
     */
    public static final TailSyllable.Num DEFAULT_NUM;
    public static final String DEFAULT_NUM_CN = "";
    private static final long serialVersionUID = 0;
    @WireField(
            adapter = "lq.atlas.TailSyllable$Num#ADAPTER",
            tag = 1
    )
    public final Num num;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final String num_cn;

    public TailSyllable(Num num, String num_cn) {
        this(num, num_cn, ByteString.EMPTY);
    }

    public TailSyllable(Num num, String num_cn, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.num = num;
        this.num_cn = num_cn;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.num = this.num;
        builder.num_cn = this.num_cn;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof TailSyllable)) {
            return false;
        } else {
            TailSyllable o = (TailSyllable)other;
            // Preserved unknown bytes count toward equality along with num and num_cn.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.num, o.num) && Internal.equals(this.num_cn, o.num_cn);
        }
    }

    @Override
    public int hashCode() {
        // Lazily cached in the inherited field; a computed hash of 0 is simply recomputed on the
        // next call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.num != null ? this.num.hashCode() : 0);
            result = result * 37 + (this.num_cn != null ? this.num_cn.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.num != null) {
            builder.append(", num=").append(this.num);
        }

        if (this.num_cn != null) {
            builder.append(", num_cn=").append(this.num_cn);
        }

        // With only num=ONE set, the result is TailSyllable{num=ONE}, because the leading ", " is
        // replaced by the header.
        return builder.replace(0, 2, "TailSyllable{").append('}').toString();
    }

    static {
        DEFAULT_NUM = TailSyllable.Num.ZERO;
    }

    /**
     * Each constant's wire number comes from getValue, so these numbers, not declaration order,
     * define the encoding; MORE is 4.
     */
    public static enum Num implements WireEnum {
        ZERO(0),
        ONE(1),
        TWO(2),
        THREE(3),
        MORE(4);

        public static final ProtoAdapter<Num> ADAPTER = new ProtoAdapter_Num();
        private final int value;

        private Num(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return this.value;
        }

        /**
         * Any number other than 0 to 4, such as 7, yields null. EnumAdapter reports that to decode
         * as an EnumConstantNotFoundException.
         */
        public static Num fromValue(int value) {
            switch(value) {
                case 0:
                    return ZERO;
                case 1:
                    return ONE;
                case 2:
                    return TWO;
                case 3:
                    return THREE;
                case 4:
                    return MORE;
                default:
                    return null;
            }
        }

        private static final class ProtoAdapter_Num extends EnumAdapter<Num> {
            ProtoAdapter_Num() {
                super(Num.class);
            }

            @Override
            protected Num fromValue(int value) {
                return Num.fromValue(value);
            }
        }
    }

    private static final class ProtoAdapter_TailSyllable extends ProtoAdapter<TailSyllable> {
        ProtoAdapter_TailSyllable() {
            super(FieldEncoding.LENGTH_DELIMITED, TailSyllable.class);
        }

        @Override
        public int encodedSize(TailSyllable value) {
            // Counts exactly what encode writes: nothing for null fields, plus the raw unknown
            // bytes.
            return Num.ADAPTER.encodedSizeWithTag(1, value.num) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.num_cn) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TailSyllable value) throws IOException {
            Num.ADAPTER.encodeWithTag(writer, 1, value.num);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.num_cn);
            // Unknown fields go after the known tags, unchanged from when they were decoded.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TailSyllable decode(ProtoReader reader) throws IOException {
            TailSyllable.Builder builder = new TailSyllable.Builder();

            long token = reader.beginMessage();
            // Loops until nextTag returns -1; a tag that appears more than once in the input keeps
            // its last value.
            for (int tag = reader.nextTag(); tag != -1; tag = reader.nextTag()) {
                switch (tag) {
                    case 1:
                        try {
                            builder.num(TailSyllable.Num.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // For an input num of 7, num stays null and 7 is kept as an unknown
                            // varint under tag 1, so encode writes it back.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.num_cn(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }

            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public TailSyllable redact(TailSyllable value) {
            TailSyllable.Builder builder = value.newBuilder();
            // Redaction only strips unknown fields; num and num_cn are kept as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Builder fields are public and unchecked. build copies them, together with the accumulated
     * unknown fields, into a new immutable TailSyllable.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<TailSyllable, Builder> {
        public TailSyllable.Num num;
        public String num_cn;

        public Builder() {
        }

        public Builder num(TailSyllable.Num num) {
            this.num = num;
            return this;
        }

        public Builder num_cn(String num_cn) {
            this.num_cn = num_cn;
            return this;
        }

        @Override
        public TailSyllable build() {
            return new TailSyllable(this.num, this.num_cn, super.buildUnknownFields());
        }
    }
}
