/*
 * Defines an immutable Wire protobuf message that ties a syllable, a stress and a stress rule to a
 * Category enum with a free-text Chinese label. Tags 4 and 5 hold the category pair, and tags 2, 3
 * and 6 hold the nested messages. No field here claims tag 1, so such input is kept as unknown
 * bytes. The Builder assembles values, and the private adapter sizes, encodes, decodes and redacts
 * while preserving unknown tags and unrecognised category numbers. Redaction reaches into the
 * nested Syllable and, through it, into that syllable's structure.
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

/**
 * 音节的重音
 */
public final class SyllableStress extends Message<SyllableStress, SyllableStress.Builder> {
  public static final ProtoAdapter<SyllableStress> ADAPTER = new ProtoAdapter_SyllableStress();

  private static final long serialVersionUID = 0L;

  /**
   * Schema default that the constructor does not substitute, so an absent category stays null.
   */
  public static final Category DEFAULT_CATEGORY = Category.INVALID;

  public static final String DEFAULT_CATEGORY_CN = "";

  /**
   * 重音各分类。一级分类使用`category`代表分类，`category_cn`代表分类的中文。其余分类使用本对象中已存在的字段代表
   */
  @WireField(
      adapter = "lq.atlas.SyllableStress$Category#ADAPTER",
      tag = 4
  )
  public final Category category;

  /**
   * Chinese label for category, set separately. Nothing ties its text to the enum value.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 5
  )
  public final String category_cn;

  /**
   * 音节
   */
  @WireField(
      adapter = "lq.atlas.Syllable#ADAPTER",
      tag = 2
  )
  public final Syllable syllable;

  /**
   * 重音
   */
  @WireField(
      adapter = "lq.atlas.Stress#ADAPTER",
      tag = 3
  )
  public final Stress stress;

  /**
   * 重音规则
   */
  @WireField(
      adapter = "lq.atlas.StressRule#ADAPTER",
      tag = 6
  )
  public final StressRule stress_rule;

  public SyllableStress(Category category, String category_cn, Syllable syllable, Stress stress, StressRule stress_rule) {
    this(category, category_cn, syllable, stress, stress_rule, ByteString.EMPTY);
  }

  /**
   * Any of the five fields may be null. Null fields are omitted from the encoded bytes and from
   * toString.
   */
  public SyllableStress(Category category, String category_cn, Syllable syllable, Stress stress, StressRule stress_rule, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.category = category;
    this.category_cn = category_cn;
    this.syllable = syllable;
    this.stress = stress;
    this.stress_rule = stress_rule;
  }

  /**
   * Nested messages are handed to the builder by reference, not copied.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.category = category;
    builder.category_cn = category_cn;
    builder.syllable = syllable;
    builder.stress = stress;
    builder.stress_rule = stress_rule;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SyllableStress)) return false;
    SyllableStress o = (SyllableStress) other;
    // Nested messages are compared through their own equals, so equality is deep for Syllable,
    // including its unknown bytes.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(category, o.category)
        && Internal.equals(category_cn, o.category_cn)
        && Internal.equals(syllable, o.syllable)
        && Internal.equals(stress, o.stress)
        && Internal.equals(stress_rule, o.stress_rule);
  }

  @Override
  public int hashCode() {
    // Folds the unknown bytes and then each field, in declaration order, with multiplier 37, and
    // caches the result. A stored 0 means the hash has not been computed yet.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (category != null ? category.hashCode() : 0);
      result = result * 37 + (category_cn != null ? category_cn.hashCode() : 0);
      result = result * 37 + (syllable != null ? syllable.hashCode() : 0);
      result = result * 37 + (stress != null ? stress.hashCode() : 0);
      result = result * 37 + (stress_rule != null ? stress_rule.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // With only category=STRESS set, the result is "SyllableStress{category=STRESS}". Nested
    // messages appear through their own toString, for example "syllable=Syllable{...}".
    StringBuilder builder = new StringBuilder();
    if (category != null) builder.append(", category=").append(category);
    if (category_cn != null) builder.append(", category_cn=").append(category_cn);
    if (syllable != null) builder.append(", syllable=").append(syllable);
    if (stress != null) builder.append(", stress=").append(stress);
    if (stress_rule != null) builder.append(", stress_rule=").append(stress_rule);
    return builder.replace(0, 2, "SyllableStress{").append('}').toString();
  }

  /**
   * 各分类。一级分类使用`category`代表分类，`category_cn`代表分类的中文。其余分类使用本对象中已存在的字段代表
   */
  public enum Category implements WireEnum {
    INVALID(0),

    SYLLABLE(1),

    STRESS(2),

    STRESS_RULE(3),

    SYLLABLE_CONCEPT(4),

    STRESS_CONCEPT(5);

    public static final ProtoAdapter<Category> ADAPTER = new ProtoAdapter_Category();

    private final int value;

    private Category(int value) {
      this.value = value;
    }

    /**
     * Only numbers 0 through 5 map to a constant. Anything else, for example 9, returns null, and
     * the adapter then raises EnumConstantNotFoundException.
     */
    public static Category fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return SYLLABLE;
        case 2: return STRESS;
        case 3: return STRESS_RULE;
        case 4: return SYLLABLE_CONCEPT;
        case 5: return STRESS_CONCEPT;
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

  /**
   * Mutable holder whose public fields mirror the message. Each build() call makes a new immutable
   * SyllableStress from the current values.
   */
  public static final class Builder extends Message.Builder<SyllableStress, Builder> {
    public Category category;

    public String category_cn;

    public Syllable syllable;

    public Stress stress;

    public StressRule stress_rule;

    public Builder() {
    }

    /**
     * 重音各分类。一级分类使用`category`代表分类，`category_cn`代表分类的中文。其余分类使用本对象中已存在的字段代表
     */
    public Builder category(Category category) {
      this.category = category;
      return this;
    }

    public Builder category_cn(String category_cn) {
      this.category_cn = category_cn;
      return this;
    }

    /**
     * 音节
     */
    public Builder syllable(Syllable syllable) {
      this.syllable = syllable;
      return this;
    }

    /**
     * 重音
     */
    public Builder stress(Stress stress) {
      this.stress = stress;
      return this;
    }

    /**
     * 重音规则
     */
    public Builder stress_rule(StressRule stress_rule) {
      this.stress_rule = stress_rule;
      return this;
    }

    @Override
    public SyllableStress build() {
      return new SyllableStress(category, category_cn, syllable, stress, stress_rule, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SyllableStress extends ProtoAdapter<SyllableStress> {
    ProtoAdapter_SyllableStress() {
      super(FieldEncoding.LENGTH_DELIMITED, SyllableStress.class);
    }

    @Override
    public int encodedSize(SyllableStress value) {
      // Example: category STRESS with category_cn "重音" and nothing else gives 10 bytes. That is 2
      // bytes for tag 4 (key byte 32 and varint 2) plus 8 bytes for tag 5 (key byte, length byte 6
      // and six UTF-8 bytes).
      return Category.ADAPTER.encodedSizeWithTag(4, value.category)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.category_cn)
          + Syllable.ADAPTER.encodedSizeWithTag(2, value.syllable)
          + Stress.ADAPTER.encodedSizeWithTag(3, value.stress)
          + StressRule.ADAPTER.encodedSizeWithTag(6, value.stress_rule)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SyllableStress value) throws IOException {
      // Writes fields in the order 4, 5, 2, 3, 6 rather than by tag number, which decode accepts
      // because it dispatches on each tag. encodedSize must list the same fields.
      Category.ADAPTER.encodeWithTag(writer, 4, value.category);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.category_cn);
      Syllable.ADAPTER.encodeWithTag(writer, 2, value.syllable);
      Stress.ADAPTER.encodeWithTag(writer, 3, value.stress);
      StressRule.ADAPTER.encodeWithTag(writer, 6, value.stress_rule);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SyllableStress decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. A repeated tag replaces the earlier value,
      // and this holds for nested messages too, which are replaced rather than merged.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 4: {
            try {
              builder.category(Category.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unknown category number such as 9 becomes an unknown varint field under tag 4,
              // and decoding continues. category keeps any earlier known tag-4 value, or stays
              // null.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.category_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.syllable(Syllable.ADAPTER.decode(reader)); break;
          case 3: builder.stress(Stress.ADAPTER.decode(reader)); break;
          case 6: builder.stress_rule(StressRule.ADAPTER.decode(reader)); break;
          default: {
            // Tags not listed above are skipped here and their bytes are collected by the reader.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must run after the loop. endMessageAndGetUnknownFields closes the message opened by
      // beginMessage and returns the bytes skipped above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SyllableStress redact(SyllableStress value) {
      // Copies category and category_cn unchanged. Each non-null nested message is redacted
      // through its own adapter, so the syllable's structure is redacted too, and the unknown
      // bytes are dropped.
      Builder builder = value.newBuilder();
      if (builder.syllable != null) builder.syllable = Syllable.ADAPTER.redact(builder.syllable);
      if (builder.stress != null) builder.stress = Stress.ADAPTER.redact(builder.stress);
      if (builder.stress_rule != null) builder.stress_rule = StressRule.ADAPTER.redact(builder.stress_rule);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
