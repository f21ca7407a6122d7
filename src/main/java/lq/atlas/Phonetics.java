/*
 * Defines an immutable protocol-buffer message on the Wire runtime that labels a phonetic entry
 * with a Category code and a display string, and holds up to three nested vowel, consonant or
 * consonant-cluster messages. Instances come from the Builder, either directly or through
 * ProtoAdapter_Phonetics.decode, which fills a Builder tag by tag and then calls build. encode and
 * encodedSize walk the same five fields in the same order, so the computed size matches the bytes
 * written. newBuilder copies a message back into a Builder, and redact uses that copy to produce a
 * modified message. The class does not tie category to which nested message is present, so any
 * combination can be built.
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

public final class Phonetics extends Message<Phonetics, Phonetics.Builder> {
  /**
   * One shared codec for the message; the constructors pass it to Message, so encoding an instance
   * routes back through ProtoAdapter_Phonetics.
   */
  public static final ProtoAdapter<Phonetics> ADAPTER = new ProtoAdapter_Phonetics();

  private static final long serialVersionUID = 0L;

  /**
   * Proto default values. The constructors do not substitute them, so a field that was never set
   * or never decoded stays null.
   */
  public static final Category DEFAULT_CATEGORY = Category.INVALID;

  public static final String DEFAULT_CATEGORY_CN = "";

  /**
   * Tag 4, written as a varint of getValue. A wire number outside 0..4 never lands here, because
   * decode keeps it in unknownFields instead.
   */
  @WireField(
      tag = 4,
      adapter = "lq.atlas.Phonetics$Category#ADAPTER"
  )
  public final Category category;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String category_cn;

  /**
   * Tags 6, 7 and 8 each hold a nested message written length-delimited through that type's own
   * ADAPTER. A null field is treated as absent and writes nothing.
   */
  @WireField(
      tag = 6,
      adapter = "lq.atlas.PhoneticsVowel#ADAPTER"
  )
  public final PhoneticsVowel phonetics_vowel;

  @WireField(
      tag = 7,
      adapter = "lq.atlas.PhoneticsConsonant#ADAPTER"
  )
  public final PhoneticsConsonant phonetics_consonant;

  @WireField(
      tag = 8,
      adapter = "lq.atlas.PhoneticsConsonantCluster#ADAPTER"
  )
  public final PhoneticsConsonantCluster phonetics_consonant_cluster;

  /**
   * Convenience form that starts with no retained unknown data by passing ByteString.EMPTY.
   */
  public Phonetics(Category category, String category_cn, PhoneticsVowel phonetics_vowel,
      PhoneticsConsonant phonetics_consonant, PhoneticsConsonantCluster phonetics_consonant_cluster) {
    this(category, category_cn, phonetics_vowel, phonetics_consonant, phonetics_consonant_cluster, ByteString.EMPTY);
  }

  public Phonetics(Category category, String category_cn, PhoneticsVowel phonetics_vowel,
      PhoneticsConsonant phonetics_consonant, PhoneticsConsonantCluster phonetics_consonant_cluster,
      ByteString unknownFields) {
    // Message keeps the adapter and the unknown bytes. The fields are then assigned exactly as
    // given, with no null checks.
    super(ADAPTER, unknownFields);
    this.category = category;
    this.category_cn = category_cn;
    this.phonetics_vowel = phonetics_vowel;
    this.phonetics_consonant = phonetics_consonant;
    this.phonetics_consonant_cluster = phonetics_consonant_cluster;
  }

  /**
   * Returns a mutable copy holding the same field references plus the unknown bytes. A caller can
   * change one field and build a new message while this one stays unchanged.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.category = category;
    builder.category_cn = category_cn;
    builder.phonetics_vowel = phonetics_vowel;
    builder.phonetics_consonant = phonetics_consonant;
    builder.phonetics_consonant_cluster = phonetics_consonant_cluster;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Phonetics)) return false;
    Phonetics o = (Phonetics) other;
    // Unknown bytes take part in equality, so messages with identical known fields but different
    // unrecognised data compare unequal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(category, o.category)
        && Internal.equals(category_cn, o.category_cn)
        && Internal.equals(phonetics_vowel, o.phonetics_vowel)
        && Internal.equals(phonetics_consonant, o.phonetics_consonant)
        && Internal.equals(phonetics_consonant_cluster, o.phonetics_consonant_cluster);
  }

  @Override
  public int hashCode() {
    // The hashCode field inherited from Message caches the result, and 0 means "not computed yet",
    // so a hash that works out to 0 is recomputed on every call. Each field folds in with factor
    // 37 and counts as 0 when null, which matches the null handling in equals.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (category != null ? category.hashCode() : 0);
      result = result * 37 + (category_cn != null ? category_cn.hashCode() : 0);
      result = result * 37 + (phonetics_vowel != null ? phonetics_vowel.hashCode() : 0);
      result = result * 37 + (phonetics_consonant != null ? phonetics_consonant.hashCode() : 0);
      result = result * 37 + (phonetics_consonant_cluster != null ? phonetics_consonant_cluster.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is appended with a leading ", ", and replace(0, 2, ...) swaps the first
    // separator for the prefix. For example, with only category set, ", category=VOWEL" becomes
    // "Phonetics{category=VOWEL}". With every field null the result is "Phonetics{}". Unknown
    // fields are never printed.
    StringBuilder builder = new StringBuilder();
    if (category != null) builder.append(", category=").append(category);
    if (category_cn != null) builder.append(", category_cn=").append(category_cn);
    if (phonetics_vowel != null) builder.append(", phonetics_vowel=").append(phonetics_vowel);
    if (phonetics_consonant != null) builder.append(", phonetics_consonant=").append(phonetics_consonant);
    if (phonetics_consonant_cluster != null) builder.append(", phonetics_consonant_cluster=").append(phonetics_consonant_cluster);
    return builder.replace(0, 2, "Phonetics{").append('}').toString();
  }

  public enum Category implements WireEnum {
    INVALID(0),

    VOWEL(1),

    CONSONANT(2),

    CONSONANT_CLUSTER(3),

    PHONETICS_CONCEPT(4);

    public static final ProtoAdapter<Category> ADAPTER = new ProtoAdapter_Category();

    private final int value;

    Category(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Maps a wire number to its constant. Any other number, including a negative one, yields null,
     * and the enum adapter turns that null into EnumConstantNotFoundException during decode.
     */
    public static Category fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return VOWEL;
        case 2: return CONSONANT;
        case 3: return CONSONANT_CLUSTER;
        case 4: return PHONETICS_CONCEPT;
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

  /**
   * Mutable staging area with public fields and chained setters. Nothing is validated before
   * build.
   */
  public static final class Builder extends Message.Builder<Phonetics, Builder> {
    public Category category;

    public String category_cn;

    public PhoneticsVowel phonetics_vowel;

    public PhoneticsConsonant phonetics_consonant;

    public PhoneticsConsonantCluster phonetics_consonant_cluster;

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

    public Builder phonetics_vowel(PhoneticsVowel phonetics_vowel) {
      this.phonetics_vowel = phonetics_vowel;
      return this;
    }

    public Builder phonetics_consonant(PhoneticsConsonant phonetics_consonant) {
      this.phonetics_consonant = phonetics_consonant;
      return this;
    }

    public Builder phonetics_consonant_cluster(PhoneticsConsonantCluster phonetics_consonant_cluster) {
      this.phonetics_consonant_cluster = phonetics_consonant_cluster;
      return this;
    }

    @Override
    public Phonetics build() {
      // Passes along the unknown bytes gathered through addUnknownField and addUnknownFields, so
      // data kept by decode or newBuilder survives into the new message.
      return new Phonetics(category, category_cn, phonetics_vowel, phonetics_consonant, phonetics_consonant_cluster, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Phonetics extends ProtoAdapter<Phonetics> {
    ProtoAdapter_Phonetics() {
      // LENGTH_DELIMITED means the message is written with a length prefix when it is embedded in
      // another message.
      super(FieldEncoding.LENGTH_DELIMITED, Phonetics.class);
    }

    @Override
    public int encodedSize(Phonetics value) {
      // encodedSizeWithTag returns 0 for a null field, so the total counts only present fields
      // plus the raw unknown bytes. It must stay in step with encode, because it supplies the
      // length prefix whenever this message is embedded.
      return Category.ADAPTER.encodedSizeWithTag(4, value.category)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.category_cn)
          + PhoneticsVowel.ADAPTER.encodedSizeWithTag(6, value.phonetics_vowel)
          + PhoneticsConsonant.ADAPTER.encodedSizeWithTag(7, value.phonetics_consonant)
          + PhoneticsConsonantCluster.ADAPTER.encodedSizeWithTag(8, value.phonetics_consonant_cluster)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Phonetics value) throws IOException {
      // Fields go out in tag order 4 through 8 with null fields skipped, and the unknown bytes are
      // appended verbatim at the end.
      Category.ADAPTER.encodeWithTag(writer, 4, value.category);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.category_cn);
      PhoneticsVowel.ADAPTER.encodeWithTag(writer, 6, value.phonetics_vowel);
      PhoneticsConsonant.ADAPTER.encodeWithTag(writer, 7, value.phonetics_consonant);
      PhoneticsConsonantCluster.ADAPTER.encodeWithTag(writer, 8, value.phonetics_consonant_cluster);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Phonetics decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage closes this nesting level in endMessageAndGetUnknownFields.
      // The loop stops when nextTag returns -1 at the end of this message's bytes. A repeated tag
      // keeps its later value, because each case simply calls the setter again.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 4: {
            try {
              // An enum number outside 0..4 is not dropped: it is stored as an unknown varint
              // under tag 4, so re-encoding writes the same number back. Meanwhile category keeps
              // whatever value it held before, possibly null.
              builder.category(Category.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.category_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.phonetics_vowel(PhoneticsVowel.ADAPTER.decode(reader)); break;
          case 7: builder.phonetics_consonant(PhoneticsConsonant.ADAPTER.decode(reader)); break;
          case 8: builder.phonetics_consonant_cluster(PhoneticsConsonantCluster.ADAPTER.decode(reader)); break;
          default: {
            // Any other tag, such as 1 or 9, is read past and buffered by the reader so that it
            // comes back as unknown fields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Phonetics redact(Phonetics value) {
      // Works on a copy and replaces each present nested message with its own adapter's redacted
      // form. category and category_cn are left as they are, and all unknown bytes are dropped.
      Builder builder = value.newBuilder();
      if (builder.phonetics_vowel != null) builder.phonetics_vowel = PhoneticsVowel.ADAPTER.redact(builder.phonetics_vowel);
      if (builder.phonetics_consonant != null) builder.phonetics_consonant = PhoneticsConsonant.ADAPTER.redact(builder.phonetics_consonant);
      if (builder.phonetics_consonant_cluster != null) builder.phonetics_consonant_cluster = PhoneticsConsonantCluster.ADAPTER.redact(builder.phonetics_consonant_cluster);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
