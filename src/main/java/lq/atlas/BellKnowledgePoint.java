/*
 * Protobuf message, built on the Wire runtime, that carries one knowledge point: a label, a
 * Dimension enum with a text companion, five nested detail messages, a definition and two
 * deprecation fields. Instances are immutable. The nested Builder collects values, and build()
 * passes them, together with any retained unknown fields, to the full constructor. The private
 * adapter converts between message and bytes: encodedSize and encode walk the fields in the same
 * order, decode fills a Builder tag by tag, and redact rebuilds a copy through newBuilder.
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

public final class BellKnowledgePoint extends Message<BellKnowledgePoint, BellKnowledgePoint.Builder> {
  /**
   * Single codec for this type; the constructor hands it to Message, and other messages find it
   * through the "lq.atlas.BellKnowledgePoint#ADAPTER" string in their WireField annotations, so
   * renaming it breaks that lookup.
   */
  public static final ProtoAdapter<BellKnowledgePoint> ADAPTER = new ProtoAdapter_BellKnowledgePoint();

  private static final long serialVersionUID = 0L;

  /**
   * None of the DEFAULT_ constants is read by the constructors, Builder or adapter below, so a
   * field absent on the wire stays null rather than taking its default.
   */
  public static final String DEFAULT_LABEL = "";

  public static final Dimension DEFAULT_DIMENSION = Dimension.INVALID;

  public static final String DEFAULT_DIMENSION_CN = "";

  public static final String DEFAULT_DEFINITION = "";

  public static final Boolean DEFAULT_DEPRECATED = false;

  public static final Long DEFAULT_DEPRECATED_SINCE_TIMESTAMP_USEC = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String label;

  /**
   * Tag numbers, not declaration order, identify a field on the wire; tags 8 and 9 are declared
   * before 3 to 7, and encode writes in this declaration order, which decode accepts because it
   * dispatches on each tag as it arrives.
   */
  @WireField(
      tag = 8,
      adapter = "lq.atlas.BellKnowledgePoint$Dimension#ADAPTER"
  )
  public final Dimension dimension;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String dimension_cn;

  @WireField(
      tag = 3,
      adapter = "lq.atlas.Phonetics#ADAPTER"
  )
  public final Phonetics phonetics;

  @WireField(
      tag = 4,
      adapter = "lq.atlas.SyllableStress#ADAPTER"
  )
  public final SyllableStress syllable_stress;

  @WireField(
      tag = 5,
      adapter = "lq.atlas.Intonation#ADAPTER"
  )
  public final Intonation intonation;

  @WireField(
      tag = 6,
      adapter = "lq.atlas.Linking#ADAPTER"
  )
  public final Linking linking;

  @WireField(
      tag = 7,
      adapter = "lq.atlas.Rhythm#ADAPTER"
  )
  public final Rhythm rhythm;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String definition;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean deprecated;

  /**
   * Encoded as a plain INT64 varint, so a negative value costs the full ten bytes on the wire.
   */
  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long deprecated_since_timestamp_usec;

  public BellKnowledgePoint(String label, Dimension dimension, String dimension_cn,
      Phonetics phonetics, SyllableStress syllable_stress, Intonation intonation, Linking linking,
      Rhythm rhythm, String definition, Boolean deprecated, Long deprecated_since_timestamp_usec) {
    // Convenience form for callers with no unknown fields to carry over.
    this(label, dimension, dimension_cn, phonetics, syllable_stress, intonation, linking, rhythm, definition, deprecated, deprecated_since_timestamp_usec, ByteString.EMPTY);
  }

  public BellKnowledgePoint(String label, Dimension dimension, String dimension_cn,
      Phonetics phonetics, SyllableStress syllable_stress, Intonation intonation, Linking linking,
      Rhythm rhythm, String definition, Boolean deprecated, Long deprecated_since_timestamp_usec,
      ByteString unknownFields) {
    // Values are stored exactly as passed, without null checks, so any field may be null and later
    // code treats null as "not set".
    super(ADAPTER, unknownFields);
    this.label = label;
    this.dimension = dimension;
    this.dimension_cn = dimension_cn;
    this.phonetics = phonetics;
    this.syllable_stress = syllable_stress;
    this.intonation = intonation;
    this.linking = linking;
    this.rhythm = rhythm;
    this.definition = definition;
    this.deprecated = deprecated;
    this.deprecated_since_timestamp_usec = deprecated_since_timestamp_usec;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown fields, so calling build() on an untouched builder yields
    // an equal message; redact depends on this.
    Builder builder = new Builder();
    builder.label = label;
    builder.dimension = dimension;
    builder.dimension_cn = dimension_cn;
    builder.phonetics = phonetics;
    builder.syllable_stress = syllable_stress;
    builder.intonation = intonation;
    builder.linking = linking;
    builder.rhythm = rhythm;
    builder.definition = definition;
    builder.deprecated = deprecated;
    builder.deprecated_since_timestamp_usec = deprecated_since_timestamp_usec;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BellKnowledgePoint)) return false;
    BellKnowledgePoint o = (BellKnowledgePoint) other;
    // Unknown fields take part in equality, so a message that kept an unrecognised dimension
    // number as an unknown field is not equal to one whose dimension is simply null.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(label, o.label)
        && Internal.equals(dimension, o.dimension)
        && Internal.equals(dimension_cn, o.dimension_cn)
        && Internal.equals(phonetics, o.phonetics)
        && Internal.equals(syllable_stress, o.syllable_stress)
        && Internal.equals(intonation, o.intonation)
        && Internal.equals(linking, o.linking)
        && Internal.equals(rhythm, o.rhythm)
        && Internal.equals(definition, o.definition)
        && Internal.equals(deprecated, o.deprecated)
        && Internal.equals(deprecated_since_timestamp_usec, o.deprecated_since_timestamp_usec);
  }

  @Override
  public int hashCode() {
    // Cached in Message's hashCode field, where 0 means "not yet computed"; if the combined value
    // really is 0 it is recomputed on each call. Each field is folded in with a factor of 37, and
    // null contributes 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (label != null ? label.hashCode() : 0);
      result = result * 37 + (dimension != null ? dimension.hashCode() : 0);
      result = result * 37 + (dimension_cn != null ? dimension_cn.hashCode() : 0);
      result = result * 37 + (phonetics != null ? phonetics.hashCode() : 0);
      result = result * 37 + (syllable_stress != null ? syllable_stress.hashCode() : 0);
      result = result * 37 + (intonation != null ? intonation.hashCode() : 0);
      result = result * 37 + (linking != null ? linking.hashCode() : 0);
      result = result * 37 + (rhythm != null ? rhythm.hashCode() : 0);
      result = result * 37 + (definition != null ? definition.hashCode() : 0);
      result = result * 37 + (deprecated != null ? deprecated.hashCode() : 0);
      result = result * 37 + (deprecated_since_timestamp_usec != null ? deprecated_since_timestamp_usec.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each set field adds a ", name=value" piece, and nulls are skipped entirely.
    if (label != null) builder.append(", label=").append(label);
    if (dimension != null) builder.append(", dimension=").append(dimension);
    if (dimension_cn != null) builder.append(", dimension_cn=").append(dimension_cn);
    if (phonetics != null) builder.append(", phonetics=").append(phonetics);
    if (syllable_stress != null) builder.append(", syllable_stress=").append(syllable_stress);
    if (intonation != null) builder.append(", intonation=").append(intonation);
    if (linking != null) builder.append(", linking=").append(linking);
    if (rhythm != null) builder.append(", rhythm=").append(rhythm);
    if (definition != null) builder.append(", definition=").append(definition);
    if (deprecated != null) builder.append(", deprecated=").append(deprecated);
    if (deprecated_since_timestamp_usec != null) builder.append(", deprecated_since_timestamp_usec=").append(deprecated_since_timestamp_usec);
    // Replacing the first two characters swaps the leading ", " for the class prefix; with only
    // label "a" set, ", label=a" becomes "BellKnowledgePoint{label=a}", and with nothing set the
    // empty buffer becomes "BellKnowledgePoint{}".
    return builder.replace(0, 2, "BellKnowledgePoint{").append('}').toString();
  }

  /**
   * Wire numbers 0 to 5; INVALID holds 0.
   */
  public enum Dimension implements WireEnum {
    INVALID(0),

    PHONETICS(1),

    SYLLABLE_STRESS(2),

    INTONATION(3),

    LINKING(4),

    RHYTHM(5);

    public static final ProtoAdapter<Dimension> ADAPTER = new ProtoAdapter_Dimension();

    private final int value;

    Dimension(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Returns null for any number outside 0 to 5; the EnumAdapter turns that null into
     * EnumConstantNotFoundException, which decode catches for tag 8.
     */
    public static Dimension fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return PHONETICS;
        case 2: return SYLLABLE_STRESS;
        case 3: return INTONATION;
        case 4: return LINKING;
        case 5: return RHYTHM;
        default: return null;
      }
    }

    private static final class ProtoAdapter_Dimension extends EnumAdapter<Dimension> {
      ProtoAdapter_Dimension() {
        super(Dimension.class);
      }

      @Override
      protected Dimension fromValue(int value) {
        return Dimension.fromValue(value);
      }
    }
  }

  /**
   * Public mutable fields plus chaining setters that return this; nothing is validated, so any
   * field may remain null when build() runs.
   */
  public static final class Builder extends Message.Builder<BellKnowledgePoint, Builder> {
    public String label;

    public Dimension dimension;

    public String dimension_cn;

    public Phonetics phonetics;

    public SyllableStress syllable_stress;

    public Intonation intonation;

    public Linking linking;

    public Rhythm rhythm;

    public String definition;

    public Boolean deprecated;

    public Long deprecated_since_timestamp_usec;

    public Builder() {
    }

    public Builder label(String label) {
      this.label = label;
      return this;
    }

    public Builder dimension(Dimension dimension) {
      this.dimension = dimension;
      return this;
    }

    public Builder dimension_cn(String dimension_cn) {
      this.dimension_cn = dimension_cn;
      return this;
    }

    public Builder phonetics(Phonetics phonetics) {
      this.phonetics = phonetics;
      return this;
    }

    public Builder syllable_stress(SyllableStress syllable_stress) {
      this.syllable_stress = syllable_stress;
      return this;
    }

    public Builder intonation(Intonation intonation) {
      this.intonation = intonation;
      return this;
    }

    public Builder linking(Linking linking) {
      this.linking = linking;
      return this;
    }

    public Builder rhythm(Rhythm rhythm) {
      this.rhythm = rhythm;
      return this;
    }

    public Builder definition(String definition) {
      this.definition = definition;
      return this;
    }

    public Builder deprecated(Boolean deprecated) {
      this.deprecated = deprecated;
      return this;
    }

    public Builder deprecated_since_timestamp_usec(Long deprecated_since_timestamp_usec) {
      this.deprecated_since_timestamp_usec = deprecated_since_timestamp_usec;
      return this;
    }

    @Override
    public BellKnowledgePoint build() {
      // buildUnknownFields hands over whatever addUnknownField and addUnknownFields collected,
      // including values kept by decode.
      return new BellKnowledgePoint(label, dimension, dimension_cn, phonetics, syllable_stress, intonation, linking, rhythm, definition, deprecated, deprecated_since_timestamp_usec, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BellKnowledgePoint extends ProtoAdapter<BellKnowledgePoint> {
    ProtoAdapter_BellKnowledgePoint() {
      // LENGTH_DELIMITED because this message is embedded in others, such as the map values in
      // BellKnowledgePointMap, as a length-prefixed submessage.
      super(FieldEncoding.LENGTH_DELIMITED, BellKnowledgePoint.class);
    }

    @Override
    public int encodedSize(BellKnowledgePoint value) {
      // Must agree byte for byte with encode: encodedSizeWithTag returns 0 for a null value, just
      // as encodeWithTag writes nothing for it, and the unknown fields add their raw size.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.label)
          + Dimension.ADAPTER.encodedSizeWithTag(8, value.dimension)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.dimension_cn)
          + Phonetics.ADAPTER.encodedSizeWithTag(3, value.phonetics)
          + SyllableStress.ADAPTER.encodedSizeWithTag(4, value.syllable_stress)
          + Intonation.ADAPTER.encodedSizeWithTag(5, value.intonation)
          + Linking.ADAPTER.encodedSizeWithTag(6, value.linking)
          + Rhythm.ADAPTER.encodedSizeWithTag(7, value.rhythm)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, value.definition)
          + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.deprecated)
          + ProtoAdapter.INT64.encodedSizeWithTag(12, value.deprecated_since_timestamp_usec)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BellKnowledgePoint value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.label);
      Dimension.ADAPTER.encodeWithTag(writer, 8, value.dimension);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.dimension_cn);
      Phonetics.ADAPTER.encodeWithTag(writer, 3, value.phonetics);
      SyllableStress.ADAPTER.encodeWithTag(writer, 4, value.syllable_stress);
      Intonation.ADAPTER.encodeWithTag(writer, 5, value.intonation);
      Linking.ADAPTER.encodeWithTag(writer, 6, value.linking);
      Rhythm.ADAPTER.encodeWithTag(writer, 7, value.rhythm);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.definition);
      ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.deprecated);
      ProtoAdapter.INT64.encodeWithTag(writer, 12, value.deprecated_since_timestamp_usec);
      // Unknown fields go last as raw bytes, so values kept during decode, such as an unrecognised
      // dimension number, are written back on re-encoding.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BellKnowledgePoint decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields; between the
      // two calls the reader gathers every field skipped by readUnknownField.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag that appears more than once simply overwrites the builder value, so the last
          // occurrence wins; for nested message tags the later message replaces the earlier one
          // rather than merging with it.
          case 1: builder.label(ProtoAdapter.STRING.decode(reader)); break;
          case 8: {
            try {
              builder.dimension(Dimension.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Example: tag 8 carrying varint 9 makes fromValue(9) return null, so the adapter
              // throws; dimension stays null and (8, VARINT, 9) is kept as an unknown field for
              // re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 9: builder.dimension_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.phonetics(Phonetics.ADAPTER.decode(reader)); break;
          case 4: builder.syllable_stress(SyllableStress.ADAPTER.decode(reader)); break;
          case 5: builder.intonation(Intonation.ADAPTER.decode(reader)); break;
          case 6: builder.linking(Linking.ADAPTER.decode(reader)); break;
          case 7: builder.rhythm(Rhythm.ADAPTER.decode(reader)); break;
          case 10: builder.definition(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.deprecated(ProtoAdapter.BOOL.decode(reader)); break;
          case 12: builder.deprecated_since_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Skipped fields are not lost: the reader buffers them and returns them at the
            // endMessageAndGetUnknownFields call.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BellKnowledgePoint redact(BellKnowledgePoint value) {
      // Starts from a full copy, passes only the five nested messages through their own adapters'
      // redact, leaves the strings, enum and deprecation values unchanged, and drops the unknown
      // fields so no raw bytes survive.
      Builder builder = value.newBuilder();
      if (builder.phonetics != null) builder.phonetics = Phonetics.ADAPTER.redact(builder.phonetics);
      if (builder.syllable_stress != null) builder.syllable_stress = SyllableStress.ADAPTER.redact(builder.syllable_stress);
      if (builder.intonation != null) builder.intonation = Intonation.ADAPTER.redact(builder.intonation);
      if (builder.linking != null) builder.linking = Linking.ADAPTER.redact(builder.linking);
      if (builder.rhythm != null) builder.rhythm = Rhythm.ADAPTER.redact(builder.rhythm);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
