/*
 * Holds one rhythm annotation as an immutable Wire protobuf message: a Category code, a text field
 * category_cn and up to five nested messages, each of which may be null to mean absent. Instances
 * come from Builder, or from ProtoAdapter_Rhythm.decode, which fills a Builder tag by tag and then
 * calls build(). encode and encodedSize walk the same seven fields with the same tags, so they
 * must stay in step. Bytes for tags this class does not know are kept as unknownFields and written
 * back on encode, so a decode followed by an encode preserves them.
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

public final class Rhythm extends Message<Rhythm, Rhythm.Builder> {
  public static final ProtoAdapter<Rhythm> ADAPTER = new ProtoAdapter_Rhythm();

  private static final long serialVersionUID = 0L;

  public static final Category DEFAULT_CATEGORY = Category.INVALID;

  public static final String DEFAULT_CATEGORY_CN = "";

  /**
   * Tag numbers are the wire identity of each field, independent of declaration order: category is
   * 5 and category_cn is 6 even though they are declared first. Renumbering a tag makes bytes
   * already written decode into the wrong field or into unknownFields.
   */
  @WireField(
      tag = 5,
      adapter = "lq.atlas.Rhythm$Category#ADAPTER"
  )
  public final Category category;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String category_cn;

  @WireField(
      tag = 2,
      adapter = "lq.atlas.Stress#ADAPTER"
  )
  public final Stress stress;

  @WireField(
      tag = 3,
      adapter = "lq.atlas.WeakForm#ADAPTER"
  )
  public final WeakForm weak_form;

  @WireField(
      tag = 4,
      adapter = "lq.atlas.Contraction#ADAPTER"
  )
  public final Contraction contraction;

  @WireField(
      tag = 7,
      adapter = "lq.atlas.SentenceStress#ADAPTER"
  )
  public final SentenceStress sentence_stress;

  @WireField(
      tag = 8,
      adapter = "lq.atlas.Prominence#ADAPTER"
  )
  public final Prominence prominence;

  /**
   * Starts with no unknown fields. Any argument may be null, and a null field is simply not
   * written by encode.
   */
  public Rhythm(Category category, String category_cn, Stress stress, WeakForm weak_form, Contraction contraction, SentenceStress sentence_stress, Prominence prominence) {
    this(category, category_cn, stress, weak_form, contraction, sentence_stress, prominence, ByteString.EMPTY);
  }

  /**
   * Stores the arguments as given, without checks. unknownFields holds the raw bytes of
   * unrecognised tags, and encode appends them verbatim after the known fields.
   */
  public Rhythm(Category category, String category_cn, Stress stress, WeakForm weak_form, Contraction contraction, SentenceStress sentence_stress, Prominence prominence, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.category = category;
    this.category_cn = category_cn;
    this.stress = stress;
    this.weak_form = weak_form;
    this.contraction = contraction;
    this.sentence_stress = sentence_stress;
    this.prominence = prominence;
  }

  /**
   * The builder starts with the same field values and unknown bytes. Because the fields here are
   * final, changing and rebuilding the builder yields a new message and leaves this one unchanged.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.category = category;
    builder.category_cn = category_cn;
    builder.stress = stress;
    builder.weak_form = weak_form;
    builder.contraction = contraction;
    builder.sentence_stress = sentence_stress;
    builder.prominence = prominence;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown bytes are compared first, then every field through Internal.equals, which tolerates
   * nulls. Two messages are therefore equal only if they carry the same unrecognised data as well
   * as the same known values.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Rhythm)) return false;
    Rhythm o = (Rhythm) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(category, o.category)
        && Internal.equals(category_cn, o.category_cn)
        && Internal.equals(stress, o.stress)
        && Internal.equals(weak_form, o.weak_form)
        && Internal.equals(contraction, o.contraction)
        && Internal.equals(sentence_stress, o.sentence_stress)
        && Internal.equals(prominence, o.prominence);
  }

  /**
   * The result is cached in the inherited hashCode field, where 0 means not yet computed. A
   * message whose hash really is 0 recomputes it on every call, which is slower but still correct
   * because nothing it hashes can change.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (category != null ? category.hashCode() : 0);
      result = result * 37 + (category_cn != null ? category_cn.hashCode() : 0);
      result = result * 37 + (stress != null ? stress.hashCode() : 0);
      result = result * 37 + (weak_form != null ? weak_form.hashCode() : 0);
      result = result * 37 + (contraction != null ? contraction.hashCode() : 0);
      result = result * 37 + (sentence_stress != null ? sentence_stress.hashCode() : 0);
      result = result * 37 + (prominence != null ? prominence.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (category != null) builder.append(", category=").append(category);
    if (category_cn != null) builder.append(", category_cn=").append(category_cn);
    if (stress != null) builder.append(", stress=").append(stress);
    if (weak_form != null) builder.append(", weak_form=").append(weak_form);
    if (contraction != null) builder.append(", contraction=").append(contraction);
    if (sentence_stress != null) builder.append(", sentence_stress=").append(sentence_stress);
    if (prominence != null) builder.append(", prominence=").append(prominence);
    // Every present field is prefixed with ", ", and replacing the first two characters turns that
    // leading separator into the type name. With only category set to WORD_STRESS this gives
    // "Rhythm{category=WORD_STRESS}"; with nothing set, the empty buffer still becomes "Rhythm{}".
    return builder.replace(0, 2, "Rhythm{").append('}').toString();
  }

  /**
   * The wire numbers are the values in parentheses, not the ordinal positions. fromValue and
   * getValue are the two directions of that mapping, so both must list the same pairs.
   */
  public enum Category implements WireEnum {
    INVALID(0),

    WORD_STRESS(1),

    WEAK_FORM(2),

    CONTRACTION(3),

    SENTENCE_STRESS(4),

    PROMINENCE(5),

    RHYTHM_CONCEPT(6),

    STRESS_CONCEPT(7),

    THOUGHT_GROUP_AND_PAUSE(8);

    public static final ProtoAdapter<Category> ADAPTER = new ProtoAdapter_Category();

    private final int value;

    Category(int value) {
      this.value = value;
    }

    public static Category fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return WORD_STRESS;
        case 2: return WEAK_FORM;
        case 3: return CONTRACTION;
        case 4: return SENTENCE_STRESS;
        case 5: return PROMINENCE;
        case 6: return RHYTHM_CONCEPT;
        case 7: return STRESS_CONCEPT;
        case 8: return THOUGHT_GROUP_AND_PAUSE;
        // Any number outside 0 to 8 yields null, for example 9. EnumAdapter turns that null into
        // EnumConstantNotFoundException, which decode catches.
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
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

  private static final class ProtoAdapter_Rhythm extends ProtoAdapter<Rhythm> {
    ProtoAdapter_Rhythm() {
      // LENGTH_DELIMITED means that, when embedded in another message, a Rhythm is written as a
      // length prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, Rhythm.class);
    }

    @Override
    public int encodedSize(Rhythm value) {
      // The total is each field's size including its tag, plus the raw unknown bytes; a null field
      // adds 0. This total must equal what encode writes, because it is used to size the length
      // prefix of an embedded Rhythm.
      return Category.ADAPTER.encodedSizeWithTag(5, value.category)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.category_cn)
          + Stress.ADAPTER.encodedSizeWithTag(2, value.stress)
          + WeakForm.ADAPTER.encodedSizeWithTag(3, value.weak_form)
          + Contraction.ADAPTER.encodedSizeWithTag(4, value.contraction)
          + SentenceStress.ADAPTER.encodedSizeWithTag(7, value.sentence_stress)
          + Prominence.ADAPTER.encodedSizeWithTag(8, value.prominence)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Rhythm value) throws IOException {
      // Fields are written in this fixed order rather than by tag number, which decoders accept.
      // Null fields are skipped, and the preserved unknown bytes go last.
      Category.ADAPTER.encodeWithTag(writer, 5, value.category);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.category_cn);
      Stress.ADAPTER.encodeWithTag(writer, 2, value.stress);
      WeakForm.ADAPTER.encodeWithTag(writer, 3, value.weak_form);
      Contraction.ADAPTER.encodeWithTag(writer, 4, value.contraction);
      SentenceStress.ADAPTER.encodeWithTag(writer, 7, value.sentence_stress);
      Prominence.ADAPTER.encodeWithTag(writer, 8, value.prominence);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Rhythm decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields so that
      // the reader stops at this message's end and not the enclosing one's.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 5: {
            try {
              builder.category(Category.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number this code does not know, for example 12, is kept as an unknown
              // varint under tag 5 rather than dropped, so that re-encoding still carries it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If a tag appears more than once, the later value overwrites the earlier one in the
          // builder.
          case 6: builder.category_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.stress(Stress.ADAPTER.decode(reader)); break;
          case 3: builder.weak_form(WeakForm.ADAPTER.decode(reader)); break;
          case 4: builder.contraction(Contraction.ADAPTER.decode(reader)); break;
          case 7: builder.sentence_stress(SentenceStress.ADAPTER.decode(reader)); break;
          case 8: builder.prominence(Prominence.ADAPTER.decode(reader)); break;
          default: {
            // Any other tag is skipped by the reader and gathered into the unknown bytes returned
            // when the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      // These reader-gathered bytes are added after any unknown enum values already placed on the
      // builder, so both kinds are kept.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Rhythm redact(Rhythm value) {
      Builder builder = value.newBuilder();
      // Each nested message is passed through its own adapter's redact. Null fields are left alone
      // because there is nothing to redact.
      if (builder.stress != null) builder.stress = Stress.ADAPTER.redact(builder.stress);
      if (builder.weak_form != null) builder.weak_form = WeakForm.ADAPTER.redact(builder.weak_form);
      if (builder.contraction != null) builder.contraction = Contraction.ADAPTER.redact(builder.contraction);
      if (builder.sentence_stress != null) builder.sentence_stress = SentenceStress.ADAPTER.redact(builder.sentence_stress);
      if (builder.prominence != null) builder.prominence = Prominence.ADAPTER.redact(builder.prominence);
      // Unknown bytes are dropped in a redacted copy, since what they contain cannot be inspected.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * The fields are public and mutable, and build() does not check them, so a message with every
   * field null is allowed.
   */
  public static final class Builder extends Message.Builder<Rhythm, Builder> {
    public Category category;

    public String category_cn;

    public Stress stress;

    public WeakForm weak_form;

    public Contraction contraction;

    public SentenceStress sentence_stress;

    public Prominence prominence;

    public Builder() {
    }

    /**
     * Each setter stores its value without checks and returns the builder for chaining. Passing
     * null clears the field.
     */
    public Builder category(Category category) {
      this.category = category;
      return this;
    }

    public Builder category_cn(String category_cn) {
      this.category_cn = category_cn;
      return this;
    }

    public Builder stress(Stress stress) {
      this.stress = stress;
      return this;
    }

    public Builder weak_form(WeakForm weak_form) {
      this.weak_form = weak_form;
      return this;
    }

    public Builder contraction(Contraction contraction) {
      this.contraction = contraction;
      return this;
    }

    public Builder sentence_stress(SentenceStress sentence_stress) {
      this.sentence_stress = sentence_stress;
      return this;
    }

    public Builder prominence(Prominence prominence) {
      this.prominence = prominence;
      return this;
    }

    @Override
    public Rhythm build() {
      // Hands over the unknown bytes collected so far, including values added by decode for
      // unrecognised tags and enum numbers.
      return new Rhythm(category, category_cn, stress, weak_form, contraction, sentence_stress, prominence, super.buildUnknownFields());
    }
  }
}
