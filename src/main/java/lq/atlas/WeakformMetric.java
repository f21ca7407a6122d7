/*
 * Defines an immutable protobuf message holding an integer start and end, a group-level
 * Consistency value, three repeated string lists and a repeated list of Consistency values, plus
 * any unrecognised fields kept as raw bytes. Instances come from the Builder or the constructors,
 * which copy each list into an immutable one; newBuilder goes the other way and copies a message
 * back into mutable builder state. The nested adapter writes fields by tags 1 to 7 and rebuilds
 * messages by feeding each decoded tag into a Builder, so the annotations and the adapter must
 * agree on every tag number.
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

public final class WeakformMetric
        extends Message<WeakformMetric, WeakformMetric.Builder>
{
    /**
     * Single adapter handed to the superclass by the constructor; it does the encoding, decoding,
     * sizing and redaction for this type.
     */
    public static final ProtoAdapter<WeakformMetric> ADAPTER =
            new ProtoAdapter_WeakformMetric();
    private static final long serialVersionUID = 0L;
    /**
     * Proto default for start; the builder does not apply it, so a start that was never set stays
     * null in the built message.
     */
    public static final Integer DEFAULT_START = 0;
    public static final Integer DEFAULT_END = 0;
    public static final Consistency DEFAULT_IS_GROUP_WEAK = Consistency.INVALID;

    /**
     * Tag numbers identify fields on the wire; changing one breaks reading data written with the
     * old number, and the adapter below hard-codes the same numbers.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer start;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer end;

    @WireField(adapter = "lq.atlas.UserMetric$Consistency#ADAPTER", tag = 3)
    public final Consistency is_group_weak;

    /**
     * Repeated fields are never null after construction because the constructor stores an
     * immutable copy; an empty list means the field was absent.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED,
            tag = 4)
    public final List<String> words;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED,
            tag = 5)
    public final List<String> weak_phones;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED,
            tag = 6)
    public final List<String> phones;

    @WireField(adapter = "lq.atlas.UserMetric$Consistency#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 7)
    public final List<Consistency> is_weak;

    public WeakformMetric(Integer start,
            Integer end,
            Consistency is_group_weak,
            List<String> words,
            List<String> weak_phones,
            List<String> phones,
            List<Consistency> is_weak)
    {
        this(start, end, is_group_weak, words, weak_phones, phones, is_weak, ByteString.EMPTY);
    }

    public WeakformMetric(Integer start,
            Integer end,
            Consistency is_group_weak,
            List<String> words,
            List<String> weak_phones,
            List<String> phones,
            List<Consistency> is_weak,
            ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.start = start;
        this.end = end;
        this.is_group_weak = is_group_weak;
        // Copying makes the message independent of the caller's list, so later changes to that
        // list can't alter this message or its cached hash.
        this.words = Internal.immutableCopyOf("words", words);
        this.weak_phones = Internal.immutableCopyOf("weak_phones", weak_phones);
        this.phones = Internal.immutableCopyOf("phones", phones);
        this.is_weak = Internal.immutableCopyOf("is_weak", is_weak);
    }

    @Override
    public Builder newBuilder()
    {
        Builder builder = new Builder();
        builder.start = start;
        builder.end = end;
        builder.is_group_weak = is_group_weak;
        // Mutable copies let the builder's lists be edited or appended to without touching this
        // immutable message.
        builder.words = Internal.copyOf(words);
        builder.weak_phones = Internal.copyOf(weak_phones);
        builder.phones = Internal.copyOf(phones);
        builder.is_weak = Internal.copyOf(is_weak);
        // Carries unrecognised fields forward so a rebuilt message re-encodes them unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (!(other instanceof WeakformMetric)) {
            return false;
        }
        WeakformMetric o = (WeakformMetric) other;
        // Unknown fields take part in equality, so two messages with identical known fields but
        // different leftover bytes compare unequal; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields()) &&
                Internal.equals(start, o.start) &&
                Internal.equals(end, o.end) &&
                Internal.equals(is_group_weak, o.is_group_weak) &&
                words.equals(o.words) &&
                weak_phones.equals(o.weak_phones) &&
                phones.equals(o.phones) &&
                is_weak.equals(o.is_weak);
    }

    @Override
    public int hashCode()
    {
        // The hashCode field inherited from Message caches the result, with zero meaning not yet
        // computed; a hash that really comes out as zero is simply recomputed on each call, which
        // still gives the same answer because the message cannot change.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0;
            // for example an unknown-fields hash h and start 5 give h*37+5 before end is folded
            // in.
            result = result * 37 + (start != null ? start.hashCode() : 0);
            result = result * 37 + (end != null ? end.hashCode() : 0);
            result = result * 37 + (is_group_weak != null ? is_group_weak.hashCode() : 0);
            result = result * 37 + words.hashCode();
            result = result * 37 + weak_phones.hashCode();
            result = result * 37 + phones.hashCode();
            result = result * 37 + is_weak.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        // Each present field is prefixed with ", " and the first two characters are replaced at
        // the end, so start=3 and end=7 alone give WeakformMetric{start=3, end=7}, and a message
        // with nothing set gives WeakformMetric{}.
        StringBuilder builder = new StringBuilder();
        if (start != null) {
            builder.append(", start=").append(start);
        }
        if (end != null) {
            builder.append(", end=").append(end);
        }
        if (is_group_weak != null) {
            builder.append(", is_group_weak=").append(is_group_weak);
        }
        if (!words.isEmpty()) {
            builder.append(", words=").append(words);
        }
        if (!weak_phones.isEmpty()) {
            builder.append(", weak_phones=").append(weak_phones);
        }
        if (!phones.isEmpty()) {
            builder.append(", phones=").append(phones);
        }
        if (!is_weak.isEmpty()) {
            builder.append(", is_weak=").append(is_weak);
        }
        return builder.replace(0, 2, "WeakformMetric{").append('}').toString();
    }

    /**
     * Mutable counterpart used by callers and by decode; scalar fields start null and list fields
     * start as empty mutable lists.
     */
    public static final class Builder
            extends Message.Builder<WeakformMetric, Builder>
    {
        public Integer start;

        public Integer end;

        public Consistency is_group_weak;

        public List<String> words;

        public List<String> weak_phones;

        public List<String> phones;

        public List<Consistency> is_weak;

        public Builder()
        {
            // Lists begin non-null so decode can append to them directly and build never hands a
            // null list to the constructor.
            words = Internal.newMutableList();
            weak_phones = Internal.newMutableList();
            phones = Internal.newMutableList();
            is_weak = Internal.newMutableList();
        }

        public Builder start(Integer start)
        {
            this.start = start;
            return this;
        }

        public Builder end(Integer end)
        {
            this.end = end;
            return this;
        }

        public Builder is_group_weak(Consistency is_group_weak)
        {
            this.is_group_weak = is_group_weak;
            return this;
        }

        /**
         * Rejects a list containing null elements, then keeps the caller's list itself rather than
         * a copy, so changes the caller makes before build still appear in the message.
         */
        public Builder words(List<String> words)
        {
            Internal.checkElementsNotNull(words);
            this.words = words;
            return this;
        }

        public Builder weak_phones(List<String> weak_phones)
        {
            Internal.checkElementsNotNull(weak_phones);
            this.weak_phones = weak_phones;
            return this;
        }

        public Builder phones(List<String> phones)
        {
            Internal.checkElementsNotNull(phones);
            this.phones = phones;
            return this;
        }

        public Builder is_weak(List<Consistency> is_weak)
        {
            Internal.checkElementsNotNull(is_weak);
            this.is_weak = is_weak;
            return this;
        }

        @Override
        public WeakformMetric build()
        {
            // The constructor copies every list immutably, so the builder can keep being changed
            // or reused after this call without affecting the returned message.
            return new WeakformMetric(start,
                    end,
                    is_group_weak,
                    words,
                    weak_phones,
                    phones,
                    is_weak,
                    super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_WeakformMetric
            extends ProtoAdapter<WeakformMetric>
    {
        public ProtoAdapter_WeakformMetric()
        {
            // LENGTH_DELIMITED because a nested message is written as a length prefix followed by
            // its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, WeakformMetric.class);
        }

        @Override
        public int encodedSize(WeakformMetric value)
        {
            // Must add up exactly the bytes encode writes, field by field with the same adapters
            // and tags; a null scalar or an empty list adds nothing, and unknown fields count at
            // their raw byte length.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.start) +
                    ProtoAdapter.INT32.encodedSizeWithTag(2, value.end) +
                    Consistency.ADAPTER.encodedSizeWithTag(3, value.is_group_weak) +
                    ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.words) +
                    ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.weak_phones) +
                    ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, value.phones) +
                    Consistency.ADAPTER.asRepeated().encodedSizeWithTag(7, value.is_weak) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, WeakformMetric value)
                throws IOException
        {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.start);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.end);
            Consistency.ADAPTER.encodeWithTag(writer, 3, value.is_group_weak);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.words);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.weak_phones);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.phones);
            Consistency.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.is_weak);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public WeakformMetric decode(ProtoReader reader)
                throws IOException
        {
            Builder builder = new Builder();
            // The token marks the start of this nested message; nextTag returns -1 at its end, and
            // endMessageAndGetUnknownFields uses the token to close it.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.start(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.end(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        // A number with no matching Consistency constant raises
                        // EnumConstantNotFoundException; it is kept as an unknown varint under tag
                        // 3, so re-encoding preserves it while is_group_weak stays unset.
                        try {
                            builder.is_group_weak(Consistency.ADAPTER.decode(reader));
                        }
                        catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 4:
                        // Each occurrence of tag 4 appends one string, so a three-word list
                        // arrives as three separate tag-4 records and is rebuilt in the order
                        // read.
                        builder.words.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.weak_phones.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.phones.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        try {
                            // Unrecognised Consistency numbers are kept as unknown varints instead
                            // of being added, so is_weak can come out shorter than the sequence
                            // that was sent.
                            builder.is_weak.add(Consistency.ADAPTER.decode(reader));
                        }
                        catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    default:
                        // Tags outside 1 to 7 are read and held by the reader, then attached to
                        // the builder after the loop, so fields from a newer schema survive a
                        // decode and re-encode.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public WeakformMetric redact(WeakformMetric value)
        {
            // No field here is marked redacted, so redaction only drops unknown fields and keeps
            // every known value.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
