/*
 * Holds one immutable protobuf message made of a category enum, six string fields and a nested
 * Consecutive message, and converts it to and from the wire format through the Wire library.
 * Values are gathered in the mutable Builder and frozen by build(), and newBuilder() copies an
 * instance back into a Builder. ADAPTER sizes, writes, reads and redacts the bytes. Tags it does
 * not recognise are kept as unknown fields, so a decode followed by an encode preserves them.
 * Equality and hashing cover every field plus those unknown bytes.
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

public final class Linking extends Message<Linking, Linking.Builder> {
  /**
   * Shared codec for sizing, encoding, decoding and redaction; it is passed to the base
   * constructor so each instance can serialize itself.
   */
  public static final ProtoAdapter<Linking> ADAPTER = new ProtoAdapter_Linking();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are never applied by the constructors or the Builder, so an unset field
   * stays null and callers must substitute these values themselves.
   */
  public static final Category DEFAULT_CATEGORY = Category.INVALID;

  public static final String DEFAULT_CATEGORY_CN = "";

  public static final String DEFAULT_KIND = "";

  public static final String DEFAULT_KIND_CN = "";

  public static final String DEFAULT_CONTENT = "";

  public static final String DEFAULT_CONTENT_CN = "";

  /**
   * Tags are not in declaration order (3, 4, 8, 9, 2, 5, 7); the numbers, not the order, fix the
   * wire format, so changing one breaks reading of data already encoded.
   */
  @WireField(
      tag = 3,
      adapter = "lq.atlas.Linking$Category#ADAPTER"
  )
  public final Category category;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String category_cn;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String kind;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String kind_cn;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content_cn;

  @WireField(
      tag = 7,
      adapter = "lq.atlas.Consecutive#ADAPTER"
  )
  public final Consecutive consecutive;

  public Linking(Category category, String category_cn, String kind, String kind_cn,
      String content, String content_cn, Consecutive consecutive) {
    // Starts the message with no unknown fields.
    this(category, category_cn, kind, kind_cn, content, content_cn, consecutive, ByteString.EMPTY);
  }

  public Linking(Category category, String category_cn, String kind, String kind_cn,
      String content, String content_cn, Consecutive consecutive, ByteString unknownFields) {
    // The base class keeps unknownFields and returns it from unknownFields(); ADAPTER lets it
    // encode this instance.
    super(ADAPTER, unknownFields);
    this.category = category;
    this.category_cn = category_cn;
    this.kind = kind;
    this.kind_cn = kind_cn;
    this.content = content;
    this.content_cn = content_cn;
    this.consecutive = consecutive;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.category = category;
    builder.category_cn = category_cn;
    builder.kind = kind;
    builder.kind_cn = kind_cn;
    builder.content = content;
    builder.content_cn = content_cn;
    builder.consecutive = consecutive;
    // Copying the unknown fields keeps them in any modified copy built from this builder.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Linking)) return false;
    Linking o = (Linking) other;
    // Unknown bytes are compared too, so messages with equal known fields but different retained
    // unknown data are unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(category, o.category)
        && Internal.equals(category_cn, o.category_cn)
        && Internal.equals(kind, o.kind)
        && Internal.equals(kind_cn, o.kind_cn)
        && Internal.equals(content, o.content)
        && Internal.equals(content_cn, o.content_cn)
        && Internal.equals(consecutive, o.consecutive);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached base-class field where 0 means not yet computed; a message whose hash
    // really is 0 is recomputed on every call, giving the same value each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result * 37 plus its hash, and a null field adds 0, so field order
      // matters for the final value.
      result = result * 37 + (category != null ? category.hashCode() : 0);
      result = result * 37 + (category_cn != null ? category_cn.hashCode() : 0);
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (kind_cn != null ? kind_cn.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (content_cn != null ? content_cn.hashCode() : 0);
      result = result * 37 + (consecutive != null ? consecutive.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (category != null) builder.append(", category=").append(category);
    if (category_cn != null) builder.append(", category_cn=").append(category_cn);
    if (kind != null) builder.append(", kind=").append(kind);
    if (kind_cn != null) builder.append(", kind_cn=").append(kind_cn);
    if (content != null) builder.append(", content=").append(content);
    if (content_cn != null) builder.append(", content_cn=").append(content_cn);
    if (consecutive != null) builder.append(", consecutive=").append(consecutive);
    // Every set field is appended with a leading ", " and replace(0, 2, ...) swaps the first
    // separator for the prefix, e.g. ", kind=x, content=y" becomes "Linking{kind=x, content=y}".
    // With nothing set the buffer is empty, the end index is clamped, and the result is
    // "Linking{}". Unknown fields are not shown.
    return builder.replace(0, 2, "Linking{").append('}').toString();
  }

  private static final class ProtoAdapter_Linking extends ProtoAdapter<Linking> {
    ProtoAdapter_Linking() {
      // LENGTH_DELIMITED because a Linking nested in another message is written as a
      // length-prefixed block.
      super(FieldEncoding.LENGTH_DELIMITED, Linking.class);
    }

    @Override
    public int encodedSize(Linking value) {
      // Sums each field's tagged size, which is 0 for a null field, plus the raw unknown bytes. It
      // must stay in step with encode so that an enclosing message's length prefix matches the
      // bytes actually written.
      return Category.ADAPTER.encodedSizeWithTag(3, value.category)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.category_cn)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.kind_cn)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.content_cn)
          + Consecutive.ADAPTER.encodedSizeWithTag(7, value.consecutive)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Linking value) throws IOException {
      // Null fields are skipped, and fields go out in this tag order; the retained unknown bytes
      // are appended last, unchanged.
      Category.ADAPTER.encodeWithTag(writer, 3, value.category);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.category_cn);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.kind_cn);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.content_cn);
      Consecutive.ADAPTER.encodeWithTag(writer, 7, value.consecutive);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Linking decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A tag that appears twice overwrites
      // the earlier value through its setter, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 3: {
            try {
              // Category.ADAPTER throws EnumConstantNotFoundException when the number has no
              // constant, e.g. 14. The number is then stored as a VARINT unknown field under tag 3
              // instead of being lost, and category keeps its previous value.
              builder.category(Category.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.category_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.kind(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.kind_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.content_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.consecutive(Consecutive.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are consumed and buffered by the reader so parsing can continue
            // past them.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be handed back here. The reader's buffered unknown bytes
      // are appended after any enum numbers saved in the loop above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Linking redact(Linking value) {
      // Every own field is kept; only the nested Consecutive is redacted through its own adapter,
      // and a null one is left alone. All unknown fields are dropped.
      Builder builder = value.newBuilder();
      if (builder.consecutive != null) builder.consecutive = Consecutive.ADAPTER.redact(builder.consecutive);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Each constant carries its wire number. fromValue maps numbers back and returns null for
   * anything outside 0 to 13, which the enum adapter reports as EnumConstantNotFoundException
   * during decode.
   */
  public enum Category implements WireEnum {
    INVALID(0),

    CONSONANT_VOWEL(1),

    CONSONANT_CONSONANT(2),

    CONSONANT_ASSIMILATION(3),

    VOWEL_VOWEL(4),

    STOPS(5),

    REDUCING_PRONOUNS(6),

    CONSECUTIVE(7),

    CONSONANT_VOWEL_N(8),

    CONSONANT_VOWEL_R(9),

    CONSONANT_VOWEL_T(10),

    THOUGHT_GROUP_AND_CONNECTED_SPEECH(11),

    CONNECTED_SPEEH_CONCEPT(12),

    CASUAL_SPEECH(13);

    public static final ProtoAdapter<Category> ADAPTER = new ProtoAdapter_Category();

    private final int value;

    private Category(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    public static Category fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return CONSONANT_VOWEL;
        case 2: return CONSONANT_CONSONANT;
        case 3: return CONSONANT_ASSIMILATION;
        case 4: return VOWEL_VOWEL;
        case 5: return STOPS;
        case 6: return REDUCING_PRONOUNS;
        case 7: return CONSECUTIVE;
        case 8: return CONSONANT_VOWEL_N;
        case 9: return CONSONANT_VOWEL_R;
        case 10: return CONSONANT_VOWEL_T;
        case 11: return THOUGHT_GROUP_AND_CONNECTED_SPEECH;
        case 12: return CONNECTED_SPEEH_CONCEPT;
        case 13: return CASUAL_SPEECH;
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
   * Mutable counterpart of Linking with public fields. Setters return this for chaining, and
   * build() performs no validation, so any field may still be null.
   */
  public static final class Builder extends Message.Builder<Linking, Builder> {
    public Category category;

    public String category_cn;

    public String kind;

    public String kind_cn;

    public String content;

    public String content_cn;

    public Consecutive consecutive;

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

    public Builder kind(String kind) {
      this.kind = kind;
      return this;
    }

    public Builder kind_cn(String kind_cn) {
      this.kind_cn = kind_cn;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder content_cn(String content_cn) {
      this.content_cn = content_cn;
      return this;
    }

    public Builder consecutive(Consecutive consecutive) {
      this.consecutive = consecutive;
      return this;
    }

    @Override
    public Linking build() {
      // buildUnknownFields supplies the bytes gathered through addUnknownField and
      // addUnknownFields, so they carry into the new message.
      return new Linking(category, category_cn, kind, kind_cn, content, content_cn, consecutive, super.buildUnknownFields());
    }
  }
}
