/*
 * Holds one immutable protocol buffer message describing a word with a Kind enum, three strings
 * and an optional nested ConsecutiveWeakForm, along with any unrecognized bytes. Builder and the
 * constructors create instances, and ADAPTER encodes them and decodes them by filling a Builder
 * tag by tag. newBuilder copies an instance back for edits. Null marks an absent field, which is
 * skipped when encoding and printing. Only tags 1 and 4 to 7 are in use, so a tag 2 or 3 on the
 * wire is kept as an unknown field.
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

public final class WeakForm extends Message<WeakForm, WeakForm.Builder> {
  /**
   * The constructors do not apply these defaults, so a string that is never set stays null rather
   * than becoming these values.
   */
  public static final String DEFAULT_KIND_CN = "";

  public static final String DEFAULT_WORD = "";

  public static final String DEFAULT_WORD_CN = "";

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<WeakForm> ADAPTER = new ProtoAdapter_WeakForm();

  /**
   * Kind.UNKNOWN is the constant whose wire value is 0.
   */
  public static final Kind DEFAULT_KIND = Kind.UNKNOWN;

  /**
   * Tag 1 here, with 4 to 7 below, has to match the numbers used in encodedSize, encode and
   * decode.
   */
  @WireField(
      adapter = "lq.atlas.WeakForm$Kind#ADAPTER",
      tag = 1
  )
  public final Kind kind;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 4
  )
  public final String kind_cn;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 5
  )
  public final String word;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 6
  )
  public final String word_cn;

  /**
   * The only nested message in this type, and so the only field that redact rewrites.
   */
  @WireField(
      adapter = "lq.atlas.ConsecutiveWeakForm#ADAPTER",
      tag = 7
  )
  public final ConsecutiveWeakForm consecutive_weak_form;

  public WeakForm(Kind kind, String kind_cn, String word, String word_cn,
      ConsecutiveWeakForm consecutive_weak_form) {
    // Convenience form for messages built in code, with no unknown fields.
    this(kind, kind_cn, word, word_cn, consecutive_weak_form, ByteString.EMPTY);
  }

  public WeakForm(Kind kind, String kind_cn, String word, String word_cn,
      ConsecutiveWeakForm consecutive_weak_form, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.kind = kind;
    this.kind_cn = kind_cn;
    this.word = word;
    this.word_cn = word_cn;
    this.consecutive_weak_form = consecutive_weak_form;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.kind = kind;
    builder.kind_cn = kind_cn;
    builder.word = word;
    builder.word_cn = word_cn;
    builder.consecutive_weak_form = consecutive_weak_form;
    // Carries unknown fields over so that an edited copy still re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WeakForm)) return false;
    WeakForm o = (WeakForm) other;
    // Unrecognized bytes count toward equality, and two null fields compare equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(kind_cn, o.kind_cn)
        && Internal.equals(word, o.word)
        && Internal.equals(word_cn, o.word_cn)
        && Internal.equals(consecutive_weak_form, o.consecutive_weak_form);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class's field with 0 meaning not yet computed; it is safe to
    // keep because every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (kind_cn != null ? kind_cn.hashCode() : 0);
      result = result * 37 + (word != null ? word.hashCode() : 0);
      result = result * 37 + (word_cn != null ? word_cn.hashCode() : 0);
      result = result * 37 + (consecutive_weak_form != null ? consecutive_weak_form.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // With kind ARTICLE and word "a" set, the pieces ", kind=ARTICLE, word=a" become
    // "WeakForm{kind=ARTICLE, word=a}" after the replace below; with nothing set the result is
    // "WeakForm{}".
    if (kind != null) builder.append(", kind=").append(kind);
    if (kind_cn != null) builder.append(", kind_cn=").append(kind_cn);
    if (word != null) builder.append(", word=").append(word);
    if (word_cn != null) builder.append(", word_cn=").append(word_cn);
    if (consecutive_weak_form != null) builder.append(", consecutive_weak_form=").append(consecutive_weak_form);
    return builder.replace(0, 2, "WeakForm{").append('}').toString();
  }

  /**
   * Wire values run from 0 to 14 without gaps, and fromValue's cases have to list the same pairs
   * as the constants.
   */
  public enum Kind implements WireEnum {
    UNKNOWN(0),

    ARTICLE(1),

    CONJUNCTION(2),

    PERSONAL_PRONOUN(3),

    POSSESSIVE_PRONOUN(4),

    COPULA(5),

    AUXILIARY_VERB(6),

    MODAL_VERB(7),

    PREPOSITION(8),

    EXISTENTIAL_THERE(9),

    DETERMINER(10),

    TWO_WEAK_FORM(11),

    THREE_WEAK_FORM(12),

    OTHER(13),

    CONSECUTIVE_WEAK_FORM(14);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    private Kind(int value) {
      this.value = value;
    }

    /**
     * Any number outside 0 to 14 returns null, which decode turns into an unknown field instead of
     * a Kind.
     */
    public static Kind fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return ARTICLE;
        case 2: return CONJUNCTION;
        case 3: return PERSONAL_PRONOUN;
        case 4: return POSSESSIVE_PRONOUN;
        case 5: return COPULA;
        case 6: return AUXILIARY_VERB;
        case 7: return MODAL_VERB;
        case 8: return PREPOSITION;
        case 9: return EXISTENTIAL_THERE;
        case 10: return DETERMINER;
        case 11: return TWO_WEAK_FORM;
        case 12: return THREE_WEAK_FORM;
        case 13: return OTHER;
        case 14: return CONSECUTIVE_WEAK_FORM;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Wires fromValue into Wire's enum decoding so that varints become Kind constants.
     */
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

  private static final class ProtoAdapter_WeakForm extends ProtoAdapter<WeakForm> {
    ProtoAdapter_WeakForm() {
      // LENGTH_DELIMITED because the message is written as a length prefix followed by its fields.
      super(FieldEncoding.LENGTH_DELIMITED, WeakForm.class);
    }

    @Override
    public int encodedSize(WeakForm value) {
      // Has to equal the byte count that encode writes, since it sets the length prefix when this
      // message is nested; a null field adds 0.
      return Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.kind_cn)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.word)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.word_cn)
          + ConsecutiveWeakForm.ADAPTER.encodedSizeWithTag(7, value.consecutive_weak_form)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WeakForm value) throws IOException {
      // Writes present fields in tag order and then appends the unknown bytes unchanged.
      Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.kind_cn);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.word);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.word_cn);
      ConsecutiveWeakForm.ADAPTER.encodeWithTag(writer, 7, value.consecutive_weak_form);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WeakForm decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage has to be handed back to endMessageAndGetUnknownFields so that
      // reading stops at this message's end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A value such as 15 has no Kind, so the catch records it as unknown tag 1 with that
              // number; kind stays null and the number is written again on re-encode.
              builder.kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Unrecognized enum values are kept as unknown fields.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.kind_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.word(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.word_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.consecutive_weak_form(ConsecutiveWeakForm.ADAPTER.decode(reader)); break;
          // Tags 2, 3 and any others are buffered by the reader and come back from
          // endMessageAndGetUnknownFields below.
          default: reader.readUnknownField(tag); break;
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public WeakForm redact(WeakForm value) {
      // Redacts the nested ConsecutiveWeakForm when it is present and drops unknown fields,
      // keeping kind and all three strings unchanged.
      Builder builder = value.newBuilder();
      if (builder.consecutive_weak_form != null) builder.consecutive_weak_form = ConsecutiveWeakForm.ADAPTER.redact(builder.consecutive_weak_form);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable, unvalidated holder whose setters return the builder for chaining; decode and
   * newBuilder both fill it.
   */
  public static final class Builder extends Message.Builder<WeakForm, Builder> {
    public Kind kind;

    public String kind_cn;

    public String word;

    public String word_cn;

    public ConsecutiveWeakForm consecutive_weak_form;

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

    public Builder word(String word) {
      this.word = word;
      return this;
    }

    public Builder word_cn(String word_cn) {
      this.word_cn = word_cn;
      return this;
    }

    public Builder consecutive_weak_form(ConsecutiveWeakForm consecutive_weak_form) {
      this.consecutive_weak_form = consecutive_weak_form;
      return this;
    }

    @Override
    public WeakForm build() {
      // Passes along the unknown fields collected while decoding so they are written again on
      // encode.
      return new WeakForm(kind, kind_cn, word, word_cn, consecutive_weak_form, super.buildUnknownFields());
    }
  }
}
