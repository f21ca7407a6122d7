/*
 * Defines an immutable protobuf message pairing a Kind enum value under tag 1 with a string under
 * tag 2, along with a Builder for assembling it and an adapter that sizes, writes, reads and
 * redacts it. Kind maps wire numbers 0 to 3 to constants through fromValue, which the enum adapter
 * calls while decoding; a number outside that range becomes an unknown field rather than a
 * decoding failure.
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

public final class WordStress
        extends Message<WordStress, WordStress.Builder>
{
    public static final ProtoAdapter<WordStress> ADAPTER = new ProtoAdapter_WordStress();
    private static final long serialVersionUID = 0L;
    /**
     * Proto default for kind; build does not apply it, so an unset kind stays null.
     */
    public static final Kind DEFAULT_KIND = Kind.INVALID;
    public static final String DEFAULT_KIND_CN = "";

    /**
     * Tags 1 and 2 are repeated in the adapter's size, encode and decode code and must stay in
     * step with these annotations.
     */
    @WireField(adapter = "lq.atlas.WordStress$Kind#ADAPTER", tag = 1)
    public final Kind kind;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String kind_cn;

    public WordStress(Kind kind, String kind_cn)
    {
        this(kind, kind_cn, ByteString.EMPTY);
    }

    public WordStress(Kind kind, String kind_cn, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.kind = kind;
        this.kind_cn = kind_cn;
    }

    @Override
    public Builder newBuilder()
    {
        Builder builder = new Builder();
        builder.kind = kind;
        builder.kind_cn = kind_cn;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (!(other instanceof WordStress)) {
            return false;
        }
        WordStress o = (WordStress) other;
        // Unknown fields count toward equality; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields()) &&
                Internal.equals(kind, o.kind) &&
                Internal.equals(kind_cn, o.kind_cn);
    }

    @Override
    public int hashCode()
    {
        // Cached in the inherited hashCode field with zero meaning unset; the result is
        // (h*37+k)*37+s, where h is the unknown-fields hash, k and s the kind and kind_cn hashes,
        // and a null field counts as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (kind != null ? kind.hashCode() : 0);
            result = result * 37 + (kind_cn != null ? kind_cn.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        // Fields are prefixed with ", " and the first two characters are replaced, so
        // kind=MORE_FIRST alone gives WordStress{kind=MORE_FIRST} and nothing set gives
        // WordStress{}.
        StringBuilder builder = new StringBuilder();
        if (kind != null) {
            builder.append(", kind=").append(kind);
        }
        if (kind_cn != null) {
            builder.append(", kind_cn=").append(kind_cn);
        }
        return builder.replace(0, 2, "WordStress{").append('}').toString();
    }

    public enum Kind
            implements WireEnum
    {
        /**
         * The number passed to each constant is the wire value returned by getValue and mapped
         * back by fromValue; both places must change together.
         */
        INVALID(0),
        /**
         * more stress on the first syllable
         */
        MORE_FIRST(1),
        /**
         * more stress on the second syllable
         */
        MORE_SECOND(2),
        OTHER(3);

        public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();
        private final int value;

        Kind(int value)
        {
            this.value = value;
        }

        /**
         * Returns null for any number other than 0 to 3, for example 4; the enum adapter turns
         * that null into EnumConstantNotFoundException, which decode catches.
         */
        public static Kind fromValue(int value)
        {
            switch (value) {
            case 0:
                return INVALID;
            case 1:
                return MORE_FIRST;
            case 2:
                return MORE_SECOND;
            case 3:
                return OTHER;
            default:
                return null;
            }
        }

        @Override
        public int getValue()
        {
            return value;
        }

        /**
         * Connects the generic enum adapter to Kind.fromValue so decoding turns varints into
         * constants.
         */
        private static final class ProtoAdapter_Kind
                extends EnumAdapter<Kind>
        {
            ProtoAdapter_Kind()
            {
                super(Kind.class);
            }

            @Override
            protected Kind fromValue(int value)
            {
                return Kind.fromValue(value);
            }
        }
    }

    public static final class Builder
            extends Message.Builder<WordStress, Builder>
    {
        public Kind kind;

        public String kind_cn;

        /**
         * Both fields start null, and build passes them through unchanged.
         */
        public Builder()
        {
        }

        public Builder kind(Kind kind)
        {
            this.kind = kind;
            return this;
        }

        public Builder kind_cn(String kind_cn)
        {
            this.kind_cn = kind_cn;
            return this;
        }

        @Override
        public WordStress build()
        {
            return new WordStress(kind, kind_cn, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_WordStress
            extends ProtoAdapter<WordStress>
    {
        public ProtoAdapter_WordStress()
        {
            super(FieldEncoding.LENGTH_DELIMITED, WordStress.class);
        }

        @Override
        public int encodedSize(WordStress value)
        {
            // Must match encode byte for byte; a null kind or kind_cn adds nothing to the size.
            return Kind.ADAPTER.encodedSizeWithTag(1, value.kind) +
                    ProtoAdapter.STRING.encodedSizeWithTag(2, value.kind_cn) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, WordStress value)
                throws IOException
        {
            Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.kind_cn);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public WordStress decode(ProtoReader reader)
                throws IOException
        {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                case 1:
                    // A kind number that fromValue does not know, such as 7, is stored as an
                    // unknown varint under tag 1, so kind stays null but re-encoding still writes
                    // the original number.
                    try {
                        builder.kind(Kind.ADAPTER.decode(reader));
                    }
                    catch (EnumConstantNotFoundException e) {
                        builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                    }
                    break;
                case 2:
                    builder.kind_cn(ProtoAdapter.STRING.decode(reader));
                    break;
                default:
                    // Other tags are captured by the reader and attached after the loop through
                    // endMessageAndGetUnknownFields.
                    reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public WordStress redact(WordStress value)
        {
            // Neither field is marked redacted, so only the unknown fields are removed.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
