/*
 * Defines an immutable Wire protocol-buffer message for one consonant: a Kind code and its display
 * string, content, phone and detail strings, a ConsonantPosition value and an is_cluster flag.
 * ProtoAdapter_PhoneticsConsonant converts the message to and from bytes; decoding fills a Builder
 * and calls build. encode and encodedSize visit the seven fields in one fixed order: tags 1 to 4,
 * then 9, then 5 and 6. newBuilder turns a message back into a Builder, which redact uses to
 * produce a stripped copy. Phonetics embeds this message under its tag 7.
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

public final class PhoneticsConsonant extends Message<PhoneticsConsonant, PhoneticsConsonant.Builder> {
  /**
   * Shared codec instance; the constructors hand it to Message so that encoding an instance goes
   * through ProtoAdapter_PhoneticsConsonant.
   */
  public static final ProtoAdapter<PhoneticsConsonant> ADAPTER = new ProtoAdapter_PhoneticsConsonant();

  private static final long serialVersionUID = 0L;

  /**
   * Proto defaults for kind, the strings and is_cluster. The constructors never apply them, so an
   * absent field is null rather than taking one of these values.
   */
  public static final Kind DEFAULT_KIND = Kind.INVALID;

  public static final String DEFAULT_KIND_CN = "";

  public static final String DEFAULT_CONTENT = "";

  public static final String DEFAULT_PHONE = "";

  public static final String DEFAULT_DETAIL = "";

  public static final Boolean DEFAULT_IS_CLUSTER = false;

  /**
   * Tag 1, a varint of Kind.getValue. Numbers outside 0..7 end up in unknownFields rather than
   * here.
   */
  @WireField(
      tag = 1,
      adapter = "lq.atlas.PhoneticsConsonant$Kind#ADAPTER"
  )
  public final Kind kind;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String kind_cn;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String phone;

  /**
   * Declared between tags 4 and 5, and encode and encodedSize follow this declaration order rather
   * than ascending tag order. decode matches on the tag number, so the order of fields in incoming
   * bytes does not matter.
   */
  @WireField(
      tag = 9,
      adapter = "lq.atlas.ConsonantPosition#ADAPTER"
  )
  public final ConsonantPosition consonant_position;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String detail;

  /**
   * Boxed so that an absent flag (null) stays distinct from an explicit false. Only a non-null
   * value is written under tag 6.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_cluster;

  public PhoneticsConsonant(Kind kind, String kind_cn, String content, String phone,
      ConsonantPosition consonant_position, String detail, Boolean is_cluster) {
    // Starts with no retained unknown data.
    this(kind, kind_cn, content, phone, consonant_position, detail, is_cluster, ByteString.EMPTY);
  }

  public PhoneticsConsonant(Kind kind, String kind_cn, String content, String phone,
      ConsonantPosition consonant_position, String detail, Boolean is_cluster,
      ByteString unknownFields) {
    // Stores the adapter and unknown bytes in Message, then assigns every field as given without
    // checks.
    super(ADAPTER, unknownFields);
    this.kind = kind;
    this.kind_cn = kind_cn;
    this.content = content;
    this.phone = phone;
    this.consonant_position = consonant_position;
    this.detail = detail;
    this.is_cluster = is_cluster;
  }

  /**
   * Copies all seven field references and the unknown bytes into a fresh Builder. Later edits to
   * the Builder leave this message unchanged.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.kind = kind;
    builder.kind_cn = kind_cn;
    builder.content = content;
    builder.phone = phone;
    builder.consonant_position = consonant_position;
    builder.detail = detail;
    builder.is_cluster = is_cluster;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PhoneticsConsonant)) return false;
    PhoneticsConsonant o = (PhoneticsConsonant) other;
    // Unknown bytes are compared first, then all seven fields with null-tolerant Internal.equals.
    // A null is_cluster does not equal false.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(kind_cn, o.kind_cn)
        && Internal.equals(content, o.content)
        && Internal.equals(phone, o.phone)
        && Internal.equals(consonant_position, o.consonant_position)
        && Internal.equals(detail, o.detail)
        && Internal.equals(is_cluster, o.is_cluster);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 as the "not yet computed"
    // marker. The seven fields fold in with factor 37 in the same order as equals, and null counts
    // as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (kind_cn != null ? kind_cn.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (phone != null ? phone.hashCode() : 0);
      result = result * 37 + (consonant_position != null ? consonant_position.hashCode() : 0);
      result = result * 37 + (detail != null ? detail.hashCode() : 0);
      result = result * 37 + (is_cluster != null ? is_cluster.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // For example, with kind=STOPS and content "p", the buffer ", kind=STOPS, content=p" has its
    // first two characters replaced, giving "PhoneticsConsonant{kind=STOPS, content=p}". Unknown
    // fields are never printed.
    StringBuilder builder = new StringBuilder();
    if (kind != null) builder.append(", kind=").append(kind);
    if (kind_cn != null) builder.append(", kind_cn=").append(kind_cn);
    if (content != null) builder.append(", content=").append(content);
    if (phone != null) builder.append(", phone=").append(phone);
    if (consonant_position != null) builder.append(", consonant_position=").append(consonant_position);
    if (detail != null) builder.append(", detail=").append(detail);
    if (is_cluster != null) builder.append(", is_cluster=").append(is_cluster);
    return builder.replace(0, 2, "PhoneticsConsonant{").append('}').toString();
  }

  public enum Kind implements WireEnum {
    INVALID(0),

    STOPS(1),

    AFFRICATES(2),

    FRICATIVES(3),

    LATERAL_APPROXIMANT(4),

    NASALS(5),

    APPROXIMANT(6),

    SEMIVOWEL(7);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Covers exactly 0..7. Anything else returns null, which the enum adapter reports as
     * EnumConstantNotFoundException; decode catches that exception.
     */
    public static Kind fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return STOPS;
        case 2: return AFFRICATES;
        case 3: return FRICATIVES;
        case 4: return LATERAL_APPROXIMANT;
        case 5: return NASALS;
        case 6: return APPROXIMANT;
        case 7: return SEMIVOWEL;
        default: return null;
      }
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
   * Mutable holder with public fields and chained setters. Nothing is validated before build.
   */
  public static final class Builder extends Message.Builder<PhoneticsConsonant, Builder> {
    public Kind kind;

    public String kind_cn;

    public String content;

    public String phone;

    public ConsonantPosition consonant_position;

    public String detail;

    public Boolean is_cluster;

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

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder phone(String phone) {
      this.phone = phone;
      return this;
    }

    public Builder consonant_position(ConsonantPosition consonant_position) {
      this.consonant_position = consonant_position;
      return this;
    }

    public Builder detail(String detail) {
      this.detail = detail;
      return this;
    }

    public Builder is_cluster(Boolean is_cluster) {
      this.is_cluster = is_cluster;
      return this;
    }

    @Override
    public PhoneticsConsonant build() {
      // Includes the unknown bytes gathered by addUnknownField or addUnknownFields, so values kept
      // by decode or newBuilder carry over.
      return new PhoneticsConsonant(kind, kind_cn, content, phone, consonant_position, detail, is_cluster, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PhoneticsConsonant extends ProtoAdapter<PhoneticsConsonant> {
    ProtoAdapter_PhoneticsConsonant() {
      super(FieldEncoding.LENGTH_DELIMITED, PhoneticsConsonant.class);
    }

    @Override
    public int encodedSize(PhoneticsConsonant value) {
      // Sums only present fields, since a null field sizes to 0. It must match encode field for
      // field, because the total becomes the length prefix when this message is embedded, for
      // example as tag 7 of Phonetics.
      return Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.kind_cn)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.content)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.phone)
          + ConsonantPosition.ADAPTER.encodedSizeWithTag(9, value.consonant_position)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.detail)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.is_cluster)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PhoneticsConsonant value) throws IOException {
      // Writes in declaration order, with tag 9 between tags 4 and 5. Null fields are skipped, and
      // the unknown bytes are copied at the end.
      Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.kind_cn);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.content);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.phone);
      ConsonantPosition.ADAPTER.encodeWithTag(writer, 9, value.consonant_position);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.detail);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.is_cluster);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PhoneticsConsonant decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage pairs with endMessageAndGetUnknownFields below. nextTag
      // returns -1 once this message's bytes are consumed, and a repeated tag overwrites the
      // earlier value.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An out-of-range kind number, say 12, is kept as an unknown varint under tag 1 and
              // written back on encode. kind itself keeps any earlier value or stays null.
              builder.kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.kind_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.phone(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.consonant_position(ConsonantPosition.ADAPTER.decode(reader)); break;
          case 5: builder.detail(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.is_cluster(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Tags not listed, including 7 and 8, are buffered by the reader and returned as
            // unknown fields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PhoneticsConsonant redact(PhoneticsConsonant value) {
      // Only consonant_position passes through its adapter's redact. kind, the strings and
      // is_cluster are copied unchanged, and the unknown bytes are cleared. Phonetics.redact
      // reaches this for its tag-7 field.
      Builder builder = value.newBuilder();
      if (builder.consonant_position != null) builder.consonant_position = ConsonantPosition.ADAPTER.redact(builder.consonant_position);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
