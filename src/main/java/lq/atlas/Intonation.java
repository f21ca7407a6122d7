/*
 * Defines an immutable protocol-buffer message, built on the Wire library, that holds one
 * intonation entry: a category enum, its text label and six nested sub-messages. Instances are
 * made through Builder, either directly or by ProtoAdapter_Intonation.decode, which fills a
 * Builder one tag at a time and then calls build. The shared ADAPTER computes sizes, encodes,
 * decodes and redacts. Field numbers from the wire that the class does not know are kept as
 * unknown fields, so they survive a decode followed by an encode.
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

public final class Intonation extends Message<Intonation, Intonation.Builder> {
  /**
   * The single adapter for this type; the Message base constructor receives it, and it is also
   * referenced by name from WireField annotations in other messages.
   */
  public static final ProtoAdapter<Intonation> ADAPTER = new ProtoAdapter_Intonation();

  private static final long serialVersionUID = 0L;

  /**
   * Exposed as a constant only: neither the constructor nor decode substitutes it, so a category
   * absent on the wire stays null rather than INVALID.
   */
  public static final Category DEFAULT_CATEGORY = Category.INVALID;

  public static final String DEFAULT_CATEGORY_CN = "";

  @WireField(
      tag = 4,
      adapter = "lq.atlas.Intonation$Category#ADAPTER"
  )
  public final Category category;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String category_cn;

  @WireField(
      tag = 6,
      adapter = "lq.atlas.IntonationHow#ADAPTER"
  )
  public final IntonationHow intonation_how;

  @WireField(
      tag = 7,
      adapter = "lq.atlas.IntonationLoc#ADAPTER"
  )
  public final IntonationLoc intonation_loc;

  /**
   * Tag 3 is declared after tags 4 to 7; size, encode and decode follow this declaration order,
   * which is harmless because protobuf readers accept fields in any order.
   */
  @WireField(
      tag = 3,
      adapter = "lq.atlas.Stress#ADAPTER"
  )
  public final Stress stress;

  @WireField(
      tag = 8,
      adapter = "lq.atlas.TailSyllable#ADAPTER"
  )
  public final TailSyllable tail_syllable;

  @WireField(
      tag = 9,
      adapter = "lq.atlas.BetweenThoughtGroups#ADAPTER"
  )
  public final BetweenThoughtGroups between_thought_groups;

  @WireField(
      tag = 10,
      adapter = "lq.atlas.IntonationContext#ADAPTER"
  )
  public final IntonationContext intonation_context;

  public Intonation(Category category, String category_cn, IntonationHow intonation_how,
      IntonationLoc intonation_loc, Stress stress, TailSyllable tail_syllable,
      BetweenThoughtGroups between_thought_groups, IntonationContext intonation_context) {
    // Convenience form for callers with no unknown fields; it delegates with ByteString.EMPTY.
    this(category, category_cn, intonation_how, intonation_loc, stress, tail_syllable, between_thought_groups, intonation_context, ByteString.EMPTY);
  }

  public Intonation(Category category, String category_cn, IntonationHow intonation_how,
      IntonationLoc intonation_loc, Stress stress, TailSyllable tail_syllable,
      BetweenThoughtGroups between_thought_groups, IntonationContext intonation_context,
      ByteString unknownFields) {
    // The adapter and unknown fields go to the Message base, which supplies unknownFields() and
    // the cached hashCode field used below.
    super(ADAPTER, unknownFields);
    this.category = category;
    this.category_cn = category_cn;
    this.intonation_how = intonation_how;
    this.intonation_loc = intonation_loc;
    this.stress = stress;
    this.tail_syllable = tail_syllable;
    this.between_thought_groups = between_thought_groups;
    this.intonation_context = intonation_context;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.category = category;
    builder.category_cn = category_cn;
    builder.intonation_how = intonation_how;
    builder.intonation_loc = intonation_loc;
    builder.stress = stress;
    builder.tail_syllable = tail_syllable;
    builder.between_thought_groups = between_thought_groups;
    builder.intonation_context = intonation_context;
    // Copies unknown fields as well, so a message rebuilt from its builder re-encodes the bytes it
    // did not understand.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Intonation)) return false;
    Intonation o = (Intonation) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(category, o.category)
        && Internal.equals(category_cn, o.category_cn)
        && Internal.equals(intonation_how, o.intonation_how)
        && Internal.equals(intonation_loc, o.intonation_loc)
        && Internal.equals(stress, o.stress)
        && Internal.equals(tail_syllable, o.tail_syllable)
        && Internal.equals(between_thought_groups, o.between_thought_groups)
        && Internal.equals(intonation_context, o.intonation_context);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose real hash is 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with 0 for null; for example,
      // unknown hash 0 and category hash h gives 0 * 37 + h = h before the next field.
      result = result * 37 + (category != null ? category.hashCode() : 0);
      result = result * 37 + (category_cn != null ? category_cn.hashCode() : 0);
      result = result * 37 + (intonation_how != null ? intonation_how.hashCode() : 0);
      result = result * 37 + (intonation_loc != null ? intonation_loc.hashCode() : 0);
      result = result * 37 + (stress != null ? stress.hashCode() : 0);
      result = result * 37 + (tail_syllable != null ? tail_syllable.hashCode() : 0);
      result = result * 37 + (between_thought_groups != null ? between_thought_groups.hashCode() : 0);
      result = result * 37 + (intonation_context != null ? intonation_context.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every present field is written with a leading ", ", and null fields are skipped.
    if (category != null) builder.append(", category=").append(category);
    if (category_cn != null) builder.append(", category_cn=").append(category_cn);
    if (intonation_how != null) builder.append(", intonation_how=").append(intonation_how);
    if (intonation_loc != null) builder.append(", intonation_loc=").append(intonation_loc);
    if (stress != null) builder.append(", stress=").append(stress);
    if (tail_syllable != null) builder.append(", tail_syllable=").append(tail_syllable);
    if (between_thought_groups != null) builder.append(", between_thought_groups=").append(between_thought_groups);
    if (intonation_context != null) builder.append(", intonation_context=").append(intonation_context);
    // Replaces the first ", " with the type name; when every field is null the buffer is empty,
    // the end index is clamped, and the result is "Intonation{}".
    return builder.replace(0, 2, "Intonation{").append('}').toString();
  }

  /**
   * Numeric values are the wire values; getValue and fromValue map between them in both
   * directions.
   */
  public enum Category implements WireEnum {
    INVALID(0),

    IN_THOUGHT_GROUP(1),

    BETWEEN_THOUGHT_GROUPS(2),

    INTONATION_CONTEXT(3),

    INTONATION_CONCEPT(4);

    public static final ProtoAdapter<Category> ADAPTER = new ProtoAdapter_Category();

    private final int value;

    Category(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    public static Category fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return IN_THOUGHT_GROUP;
        case 2: return BETWEEN_THOUGHT_GROUPS;
        case 3: return INTONATION_CONTEXT;
        case 4: return INTONATION_CONCEPT;
        // Returns null for numbers outside 0 to 4; the enum adapter turns that into
        // EnumConstantNotFoundException, which decode catches.
        default: return null;
      }
    }

    private static final class ProtoAdapter_Category extends EnumAdapter<Category> {
      ProtoAdapter_Category() {
        super(Category.class);
      }

      @Override
      protected Category fromValue(int value) {
        return Category.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_Intonation extends ProtoAdapter<Intonation> {
    ProtoAdapter_Intonation() {
      // LENGTH_DELIMITED is the wire type used when this message is nested as a field inside
      // another message.
      super(FieldEncoding.LENGTH_DELIMITED, Intonation.class);
    }

    @Override
    public int encodedSize(Intonation value) {
      // Wire's encodedSizeWithTag counts nothing for a null value, so the total covers only the
      // fields that are set plus the raw unknown bytes; it must match what encode writes.
      return Category.ADAPTER.encodedSizeWithTag(4, value.category)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.category_cn)
          + IntonationHow.ADAPTER.encodedSizeWithTag(6, value.intonation_how)
          + IntonationLoc.ADAPTER.encodedSizeWithTag(7, value.intonation_loc)
          + Stress.ADAPTER.encodedSizeWithTag(3, value.stress)
          + TailSyllable.ADAPTER.encodedSizeWithTag(8, value.tail_syllable)
          + BetweenThoughtGroups.ADAPTER.encodedSizeWithTag(9, value.between_thought_groups)
          + IntonationContext.ADAPTER.encodedSizeWithTag(10, value.intonation_context)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Intonation value) throws IOException {
      // Null fields are skipped by encodeWithTag, and the tags written here must stay in step with
      // encodedSize and with the cases in decode.
      Category.ADAPTER.encodeWithTag(writer, 4, value.category);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.category_cn);
      IntonationHow.ADAPTER.encodeWithTag(writer, 6, value.intonation_how);
      IntonationLoc.ADAPTER.encodeWithTag(writer, 7, value.intonation_loc);
      Stress.ADAPTER.encodeWithTag(writer, 3, value.stress);
      TailSyllable.ADAPTER.encodeWithTag(writer, 8, value.tail_syllable);
      BetweenThoughtGroups.ADAPTER.encodeWithTag(writer, 9, value.between_thought_groups);
      IntonationContext.ADAPTER.encodeWithTag(writer, 10, value.intonation_context);
      // Unknown fields are appended as the raw bytes captured during decode, after every known
      // field.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Intonation decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's bounds; nextTag returns -1 at its end, and the same token
      // is passed back when finishing.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 4: {
            // An unrecognised category number, for example 7, is not lost: the exception carries
            // the value, and it is recorded as an unknown varint field under tag 4 so re-encoding
            // writes it back.
            try {
              builder.category(Category.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated tag overwrites the earlier value, so the last occurrence wins.
          case 5: builder.category_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.intonation_how(IntonationHow.ADAPTER.decode(reader)); break;
          case 7: builder.intonation_loc(IntonationLoc.ADAPTER.decode(reader)); break;
          case 3: builder.stress(Stress.ADAPTER.decode(reader)); break;
          case 8: builder.tail_syllable(TailSyllable.ADAPTER.decode(reader)); break;
          case 9: builder.between_thought_groups(BetweenThoughtGroups.ADAPTER.decode(reader)); break;
          case 10: builder.intonation_context(IntonationContext.ADAPTER.decode(reader)); break;
          default: {
            // Any other tag is skipped here; the reader keeps its bytes, and they are returned by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown fields gathered by the reader are merged into the builder, which already holds any
      // from the category case.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Intonation redact(Intonation value) {
      // Works on a copy through newBuilder; category and category_cn are kept as they are, and
      // only the nested messages go through their own adapters' redact.
      Builder builder = value.newBuilder();
      if (builder.intonation_how != null) builder.intonation_how = IntonationHow.ADAPTER.redact(builder.intonation_how);
      if (builder.intonation_loc != null) builder.intonation_loc = IntonationLoc.ADAPTER.redact(builder.intonation_loc);
      if (builder.stress != null) builder.stress = Stress.ADAPTER.redact(builder.stress);
      if (builder.tail_syllable != null) builder.tail_syllable = TailSyllable.ADAPTER.redact(builder.tail_syllable);
      if (builder.between_thought_groups != null) builder.between_thought_groups = BetweenThoughtGroups.ADAPTER.redact(builder.between_thought_groups);
      if (builder.intonation_context != null) builder.intonation_context = IntonationContext.ADAPTER.redact(builder.intonation_context);
      // Unknown bytes are dropped from the redacted copy, because their contents cannot be
      // inspected.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Intonation, Builder> {
    /**
     * Fields are public and the setters only assign and return this for chaining; nothing is
     * validated, so any field may be left null.
     */
    public Category category;

    public String category_cn;

    public IntonationHow intonation_how;

    public IntonationLoc intonation_loc;

    public Stress stress;

    public TailSyllable tail_syllable;

    public BetweenThoughtGroups between_thought_groups;

    public IntonationContext intonation_context;

    public Builder() {
    }

    public Builder category(Category category) {
      this.category = category;
      return this;
    }

    public Builder category_cn(String category_cn) {
      this.category_cn = category_cn;
      return this;
    }

    public Builder intonation_how(IntonationHow intonation_how) {
      this.intonation_how = intonation_how;
      return this;
    }

    public Builder intonation_loc(IntonationLoc intonation_loc) {
      this.intonation_loc = intonation_loc;
      return this;
    }

    public Builder stress(Stress stress) {
      this.stress = stress;
      return this;
    }

    public Builder tail_syllable(TailSyllable tail_syllable) {
      this.tail_syllable = tail_syllable;
      return this;
    }

    public Builder between_thought_groups(BetweenThoughtGroups between_thought_groups) {
      this.between_thought_groups = between_thought_groups;
      return this;
    }

    public Builder intonation_context(IntonationContext intonation_context) {
      this.intonation_context = intonation_context;
      return this;
    }

    @Override
    public Intonation build() {
      // Unknown fields come from whatever addUnknownField or addUnknownFields collected, via the
      // base class's buildUnknownFields.
      return new Intonation(category, category_cn, intonation_how, intonation_loc, stress, tail_syllable, between_thought_groups, intonation_context, super.buildUnknownFields());
    }
  }
}
