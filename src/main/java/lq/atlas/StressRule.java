/*
 * Defines an immutable protobuf message pairing a Kind enum and a Loc enum, each with a companion
 * string, along with its Wire adapter and builder. ProtoAdapter_StressRule writes the four fields
 * in tag order 1 to 4, then any retained unknown bytes. It decodes by filling a Builder tag by tag
 * and calling build(). Enum numbers the code does not recognise become unknown varint fields
 * instead of errors, so re-encoding writes them back. Equality and hashing cover the four fields
 * plus the unknown bytes; toString shows only the fields.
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

public final class StressRule extends Message<StressRule, StressRule.Builder> {
  public static final ProtoAdapter<StressRule> ADAPTER = new ProtoAdapter_StressRule();

  private static final long serialVersionUID = 0L;

  /**
   * None of these defaults is applied here, so a field never set stays null and is skipped on
   * encoding.
   */
  public static final Kind DEFAULT_KIND = Kind.INVALID;

  public static final String DEFAULT_KIND_CN = "";

  public static final Loc DEFAULT_LOC = Loc.NONE;

  public static final String DEFAULT_LOC_CN = "";

  /**
   * Tags follow declaration order 1 to 4, and encode and encodedSize use the same numbers.
   */
  @WireField(
      tag = 1,
      adapter = "lq.atlas.StressRule$Kind#ADAPTER"
  )
  public final Kind kind;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String kind_cn;

  @WireField(
      tag = 3,
      adapter = "lq.atlas.StressRule$Loc#ADAPTER"
  )
  public final Loc loc;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String loc_cn;

  public StressRule(Kind kind, String kind_cn, Loc loc, String loc_cn) {
    // Gives an empty set of unknown fields.
    this(kind, kind_cn, loc, loc_cn, ByteString.EMPTY);
  }

  public StressRule(Kind kind, String kind_cn, Loc loc, String loc_cn, ByteString unknownFields) {
    // The unknown bytes are held by the superclass and written after the known fields on encode.
    super(ADAPTER, unknownFields);
    this.kind = kind;
    this.kind_cn = kind_cn;
    this.loc = loc;
    this.loc_cn = loc_cn;
  }

  @Override
  public Builder newBuilder() {
    // A full copy including unknown bytes, so calling build() straight away yields an equal
    // message.
    Builder builder = new Builder();
    builder.kind = kind;
    builder.kind_cn = kind_cn;
    builder.loc = loc;
    builder.loc_cn = loc_cn;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StressRule)) return false;
    StressRule o = (StressRule) other;
    // Messages that differ only in retained unknown bytes compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(kind_cn, o.kind_cn)
        && Internal.equals(loc, o.loc)
        && Internal.equals(loc_cn, o.loc_cn);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the superclass field, using 0 as "not computed". A real hash of 0 is
    // simply recomputed each time, which is consistent because the fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (kind_cn != null ? kind_cn.hashCode() : 0);
      result = result * 37 + (loc != null ? loc.hashCode() : 0);
      result = result * 37 + (loc_cn != null ? loc_cn.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (kind != null) builder.append(", kind=").append(kind);
    if (kind_cn != null) builder.append(", kind_cn=").append(kind_cn);
    if (loc != null) builder.append(", loc=").append(loc);
    if (loc_cn != null) builder.append(", loc_cn=").append(loc_cn);
    // Only non-null fields appear. With just kind NUMBERS the text is "StressRule{kind=NUMBERS}",
    // and with nothing set it is "StressRule{}".
    return builder.replace(0, 2, "StressRule{").append('}').toString();
  }

  /**
   * Wire numbers 0 to 7 come from the constructor argument. fromValue returns null for anything
   * else, and the adapter reports that as EnumConstantNotFoundException.
   */
  public enum Kind implements WireEnum {
    /**
     * 未指定/无效的值
     */
    INVALID(0),

    WORDS_WITH_PREFIXES(1),

    WORDS_WITH_SUFFIXES(2),

    NUMBERS(3),

    NOUN_COMPOUNDS(4),

    ADJECTIVE_COMPOUNDS(5),

    VERB_COMPOUNDS(6),

    PHRASAL_VERBS(7);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    public static Kind fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return WORDS_WITH_PREFIXES;
        case 2: return WORDS_WITH_SUFFIXES;
        case 3: return NUMBERS;
        case 4: return NOUN_COMPOUNDS;
        case 5: return ADJECTIVE_COMPOUNDS;
        case 6: return VERB_COMPOUNDS;
        case 7: return PHRASAL_VERBS;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_Kind extends EnumAdapter<Kind> {
      ProtoAdapter_Kind() {
        super(Kind.class);
      }

      @Override
      protected Kind fromValue(int value) {
        return Kind.fromValue(value);
      }
    }
  }

  /**
   * A separate type from Stress.Loc despite the shared simple name; code that uses both must
   * qualify which one it means. Its numbers 0 to 6 are what tag 3 carries.
   */
  public enum Loc implements WireEnum {
    /**
     * 未指定
     */
    NONE(0),

    PREFIXES_STRESS_BACK(1),

    PREFIXES_STRESS_FRONT(2),

    DIFFERENT_STRESS_FOR_SAME_WORD(3),

    SUFFIXES_STRESS_FRONT(4),

    SUFFIXES_STRESS_BACK(5),

    STRESS_CHANGE(6);

    public static final ProtoAdapter<Loc> ADAPTER = new ProtoAdapter_Loc();

    private final int value;

    Loc(int value) {
      this.value = value;
    }

    public static Loc fromValue(int value) {
      switch (value) {
        case 0: return NONE;
        case 1: return PREFIXES_STRESS_BACK;
        case 2: return PREFIXES_STRESS_FRONT;
        case 3: return DIFFERENT_STRESS_FOR_SAME_WORD;
        case 4: return SUFFIXES_STRESS_FRONT;
        case 5: return SUFFIXES_STRESS_BACK;
        case 6: return STRESS_CHANGE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_Loc extends EnumAdapter<Loc> {
      ProtoAdapter_Loc() {
        super(Loc.class);
      }

      @Override
      protected Loc fromValue(int value) {
        return Loc.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_StressRule extends ProtoAdapter<StressRule> {
    public ProtoAdapter_StressRule() {
      super(FieldEncoding.LENGTH_DELIMITED, StressRule.class);
    }

    @Override
    public int encodedSize(StressRule value) {
      // Null fields add 0 bytes. This total must match encode byte for byte, so any new field has
      // to be added to both methods with the same tag.
      return Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.kind_cn)
          + Loc.ADAPTER.encodedSizeWithTag(3, value.loc)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.loc_cn)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StressRule value) throws IOException {
      // Known fields are written first in tag order, then the unknown bytes unchanged.
      Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.kind_cn);
      Loc.ADAPTER.encodeWithTag(writer, 3, value.loc);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.loc_cn);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StressRule decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A repeated tag replaces the earlier value in the builder, so the last one read is kept.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised kind number is saved as unknown tag 1 and kind stays null. For
              // example, varint 8 at tag 1 is written back as tag 1, value 8.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.kind_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.loc(Loc.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Same fallback for loc: any number outside 0 to 6 is kept as unknown tag 3.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.loc_cn(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StressRule redact(StressRule value) {
      // Copies every declared field and drops only the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Public fields may be set directly or through the chaining setters, and any of them may stay
   * null.
   */
  public static final class Builder extends Message.Builder<StressRule, Builder> {
    public Kind kind;

    public String kind_cn;

    public Loc loc;

    public String loc_cn;

    public Builder() {
    }

    public Builder kind(Kind kind) {
      this.kind = kind;
      return this;
    }

    public Builder kind_cn(String kind_cn) {
      this.kind_cn = kind_cn;
      return this;
    }

    public Builder loc(Loc loc) {
      this.loc = loc;
      return this;
    }

    public Builder loc_cn(String loc_cn) {
      this.loc_cn = loc_cn;
      return this;
    }

    @Override
    public StressRule build() {
      // Passes in the unknown fields collected by addUnknownField(s) during decode, so they stay
      // attached to the built message.
      return new StressRule(kind, kind_cn, loc, loc_cn, super.buildUnknownFields());
    }
  }
}
