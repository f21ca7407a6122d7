/*
 * Defines an immutable protobuf message on the Wire runtime with two optional fields: a Loc enum
 * at tag 1 and a string at tag 2. Instances are made directly or through Builder.
 * ProtoAdapter_IntonationLoc turns them into bytes and back, and its decode fills a Builder and
 * ends with build(). Bytes for tags the adapter doesn't know, and enum numbers Loc has no constant
 * for, are kept as unknown fields, so encode writes them back out.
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

public final class IntonationLoc extends Message<IntonationLoc, IntonationLoc.Builder> {
    public static final ProtoAdapter<IntonationLoc> ADAPTER = new ProtoAdapter_IntonationLoc();
    public static final Loc DEFAULT_LOC = Loc.NONE;
    public static final String DEFAULT_LOC_CN = "";
    private static final long serialVersionUID = 0;
    /**
     * Null means the field is absent, and Wire's tagged size and write calls skip a null value.
     */
    @WireField(adapter = "lq.atlas.IntonationLoc$Loc#ADAPTER", tag = 1)
    public final Loc loc;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String loc_cn;

    /**
     * Starts with no unknown fields, as for a message built in code rather than decoded.
     */
    public IntonationLoc(Loc loc, String str) {
        this(loc, str, ByteString.EMPTY);
    }

    public IntonationLoc(Loc loc, String str, ByteString byteString) {
        super(ADAPTER, byteString);
        this.loc = loc;
        this.loc_cn = str;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.loc = this.loc;
        builder.loc_cn = this.loc_cn;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof IntonationLoc)) {
            return false;
        }
        IntonationLoc o = (IntonationLoc) other;
        // Unknown fields count here, so two messages with equal loc and loc_cn still differ if one
        // kept extra bytes from decoding.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.loc, o.loc) && Internal.equals(this.loc_cn, o.loc_cn);
    }

    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed, so a result
        // that really is 0 is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int result = (unknownFields().hashCode() * 37) + (this.loc != null ? this.loc.hashCode() : 0);
        result = (result * 37) + (this.loc_cn != null ? this.loc_cn.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.loc != null) {
            stringBuilder.append(", loc=");
            stringBuilder.append(this.loc);
        }
        if (this.loc_cn != null) {
            stringBuilder.append(", loc_cn=");
            stringBuilder.append(this.loc_cn);
        }
        // Each part starts with ", " and replace swaps the first two characters for the prefix.
        // With loc = TAILEND and loc_cn null the text is "IntonationLoc{loc=TAILEND}", and with
        // both null the empty buffer becomes "IntonationLoc{}".
        return stringBuilder.replace(0, 2, "IntonationLoc{").append('}').toString();
    }

    /**
     * Each constant carries the number written on the wire; getValue returns it and fromValue maps
     * it back.
     */
    public enum Loc implements WireEnum {
        NONE(0),
        TAILEND(1),
        PENULTIMATE(2),
        ANTEPENULT(3),
        THE_LAST_BUT_THREE(4),
        MORE(5);

        public static final ProtoAdapter<Loc> ADAPTER = new ProtoAdapter_Loc();
        private final int value;

        Loc(int value) {
            this.value = value;
        }

        /**
         * Maps a wire number to its constant, for example 2 to PENULTIMATE. Any number outside 0
         * to 5 gives null, which EnumAdapter reports by throwing EnumConstantNotFoundException.
         */
        public static Loc fromValue(int value) {
            if (value == 0) {
                return NONE;
            }
            if (value == 1) {
                return TAILEND;
            }
            if (value == 2) {
                return PENULTIMATE;
            }
            if (value == 3) {
                return ANTEPENULT;
            }
            if (value == 4) {
                return THE_LAST_BUT_THREE;
            }
            if (value != 5) {
                return null;
            }
            return MORE;
        }

        public int getValue() {
            return this.value;
        }

        private static final class ProtoAdapter_Loc extends EnumAdapter<Loc> {
            ProtoAdapter_Loc() {
                super(Loc.class);
            }

            protected Loc fromValue(int value) {
                return Loc.fromValue(value);
            }
        }
    }

    private static final class ProtoAdapter_IntonationLoc extends ProtoAdapter<IntonationLoc> {
        public ProtoAdapter_IntonationLoc() {
            super(FieldEncoding.LENGTH_DELIMITED, IntonationLoc.class);
        }

        public int encodedSize(IntonationLoc value) {
            return Loc.ADAPTER.encodedSizeWithTag(1, value.loc) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.loc_cn) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, IntonationLoc value) throws IOException {
            Loc.ADAPTER.encodeWithTag(writer, 1, value.loc);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.loc_cn);
            writer.writeBytes(value.unknownFields());
        }

        public IntonationLoc decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessageAndGetUnknownFields
            // after the loop, which also returns the bytes of skipped tags.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        try {
                            builder.loc(Loc.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        // If tag 2 appears more than once, the later string overwrites the earlier
                        // one.
                        builder.loc_cn(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // The reader keeps this field's bytes so that
                        // endMessageAndGetUnknownFields can return them.
                        reader.readUnknownField(tag);
                        break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        /**
         * Redaction here only drops unknown fields; loc and loc_cn are copied unchanged.
         */
        public IntonationLoc redact(IntonationLoc value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart used by newBuilder and decode. Setters return the builder so calls
     * chain, and fields left null become absent fields in the message.
     */
    public static final class Builder extends Message.Builder<IntonationLoc, Builder> {
        public Loc loc;
        public String loc_cn;

        public Builder loc(Loc loc) {
            this.loc = loc;
            return this;
        }

        public Builder loc_cn(String loc_cn) {
            this.loc_cn = loc_cn;
            return this;
        }

        public IntonationLoc build() {
            return new IntonationLoc(this.loc, this.loc_cn, super.buildUnknownFields());
        }
    }
}
